package permission;

/**
 * Immutable answer; PermissionRequest gives granted true with shouldRequestAgain false when
 * everything was already held.
 */
public class PermissionResult {

    public final boolean granted;
    /** Refused, but the user can still be asked again. */
    public final boolean shouldRequestAgain;

    public PermissionResult(boolean granted, boolean shouldRequestAgain) {
        this.granted = granted;
        this.shouldRequestAgain = shouldRequestAgain;
    }
}
