package bus;

/** Receives every event posted on {@link MessageBus}, on the main thread. */
public interface EventSubscriber {
    void onEvent(EventMessage msg);
}
