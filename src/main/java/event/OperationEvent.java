/*
 * Immutable event carrying a single int code in a public field.
 */
package event;

public class OperationEvent {

    public final int code;

    public OperationEvent(int code) {
        this.code = code;
    }
}
