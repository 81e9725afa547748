/*
 * Immutable event carrying one message CharSequence, fixed at construction.
 */
package event;

public class ToastEvent {

    private final CharSequence message;

    public ToastEvent(CharSequence message) {
        this.message = message;
    }

    public CharSequence getMessage() {
        return message;
    }
}
