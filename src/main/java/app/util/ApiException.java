/*
 * Marks a user-facing error that a failed API call returned.
 */
package app.util;

/**
 * A failed API result; its message comes from the server.
 */
public class ApiException extends MessageException {

    public ApiException(String message) {
        super(message);
    }
}
