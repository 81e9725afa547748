/*
 * Gives subclasses empty defaults for every callback, so each overrides only what it needs; one
 * subclass can serve an Observable or a Single.
 */
package observer;

import org.greenrobot.eventbus.EventBus;

import event.NetworkThrowableEvent;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Observer for both streams and singles: a single's value arrives as onNext, and every error is
 * posted as a NetworkThrowableEvent that the screen shows.
 */
public abstract class BaseObserver<T> implements Observer<T>, SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T value) {
    }

    @Override
    public void onSuccess(T value) {
        // A subclass that overrides only onNext therefore also handles Single results.
        onNext(value);
    }

    @Override
    public void onError(Throwable e) {
        // The error goes to the default EventBus, not back to the caller; overriding onError skips
        // the post.
        EventBus.getDefault().post(new NetworkThrowableEvent(e, true));
    }

    @Override
    public void onComplete() {
    }
}
