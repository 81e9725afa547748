/*
 * Immutable event pairing a Throwable with a show flag; BaseObserver.onError always posts it with
 * show set to true.
 */
package event;

public class NetworkThrowableEvent {

    private final Throwable throwable;
    private final boolean show;

    public NetworkThrowableEvent(Throwable throwable, boolean show) {
        this.throwable = throwable;
        this.show = show;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public boolean shouldShow() {
        return show;
    }
}
