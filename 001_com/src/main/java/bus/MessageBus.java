/*
 * A process-wide publish/subscribe bus. post may be called from any thread and queues delivery to
 * every registered subscriber on the main looper.
 */
package bus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's own event bus: a posted event reaches every registered subscriber on the main thread. */
public class MessageBus {
    private static final MessageBus INSTANCE = new MessageBus();
    /**
     * Copy-on-write lets a subscriber register or unregister during delivery without breaking the
     * loop.
     */
    private final List<EventSubscriber> subscribers = new CopyOnWriteArrayList<>();

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public void register(EventSubscriber subscriber) {
        // A second register of the same subscriber is ignored, so it gets each event once.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(EventSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(EventMessage msg) {
        // Even a post made on the main thread is queued, not run at once.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventSubscriber subscriber : subscribers) {
                subscriber.onEvent(msg);
            }
        });
    }
}
