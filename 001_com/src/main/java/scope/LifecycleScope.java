package scope;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;

/**
 * Binds an Rx chain to a lifecycle: used as {@code observable.as(LifecycleScope.bind(this))}, the
 * subscription ends when the owner is destroyed, so no result reaches a dead screen.
 */
public class LifecycleScope {

    public static <T> ObservableConverter<T, Observable<T>> bind(LifecycleOwner owner) {
        return upstream -> upstream.takeUntil(destroyed(owner.getLifecycle()));
    }

    private static Observable<Lifecycle.Event> destroyed(Lifecycle lifecycle) {
        return Observable.create(emitter -> {
            LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(event);
                }
            };
            lifecycle.addObserver(observer);
            emitter.setCancellable(() -> lifecycle.removeObserver(observer));
        });
    }
}
