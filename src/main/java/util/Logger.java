/*
 * Static wrappers that build prefixed tags and forward to xlog's debug, info and error levels.
 */
package util;

import com.tencent.mars.xlog.Log;

/**
 * App log over xlog. Every line goes to the xlog appender, which writes the log file.
 */
public final class Logger {

    public static String tag(String name) {
        // For example, tag("Main") gives "Live_Main".
        return "Live_" + name;
    }

    /**
     * Same as {@link #tag(String)}.
     */
    public static String createTag(String name) {
        return tag(name);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
