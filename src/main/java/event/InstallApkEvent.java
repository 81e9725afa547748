/*
 * Immutable event carrying one path string, fixed at construction.
 */
package event;

public class InstallApkEvent {

    private final String path;

    public InstallApkEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
