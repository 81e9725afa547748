/*
 * Holds a stored config, or nothing; success simply means the data is non-null.
 */
package app.common;

/**
 * A config as last fetched; empty when none is stored.
 */
public class ConfigResult {

    private final Object data;

    public ConfigResult(Object data) {
        this.data = data;
    }

    /**
     * AppConfigCache returns this when no config is stored under the requested name.
     */
    public static ConfigResult empty() {
        return new ConfigResult(null);
    }

    public boolean isSuccess() {
        return data != null;
    }

    public Object getData() {
        return data;
    }
}
