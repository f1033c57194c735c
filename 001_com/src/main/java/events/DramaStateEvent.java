package events;

import bus.EventMessage;

/** Posted once the drama SDK has started, or failed to. */
public class DramaStateEvent extends EventMessage {
    public final boolean success;

    public DramaStateEvent(boolean success) {
        this.success = success;
    }
}
