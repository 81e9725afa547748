/*
 * Generic callback that hands a single result of type T to its receiver.
 */
package callback;

public interface PermissionCallback<T> {
    void onResult(T result);
}
