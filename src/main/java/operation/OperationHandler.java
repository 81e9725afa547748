/*
 * Stores the code given to execute; lastCode stays -1 until the first call.
 */
package operation;

/**
 * Keeps the last operation that a menu executed.
 */
public class OperationHandler {

    public int lastCode = -1;

    public void execute(int code) {
        lastCode = code;
    }
}
