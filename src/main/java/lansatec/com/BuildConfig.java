package lansatec.com;

/**
 * Build constants (written by hand: the Maven build has no Android plugin to generate them).
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "lansatec.com";
    /** False: this build runs standalone, not loaded as a plugin by its host. */
    public static final boolean PLUGIN_MODE = false;
}
