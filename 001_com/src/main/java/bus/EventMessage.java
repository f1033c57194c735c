package bus;

/** Base type of the events {@link MessageBus} carries. */
public class EventMessage {
}
