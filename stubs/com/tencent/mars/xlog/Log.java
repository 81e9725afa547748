package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the native xlog appender (mars-xlog is not served here): lines are printed and
 * buffered, and a flush appends them to the file given to appenderOpen.
 */
public final class Log {

    private static final StringBuilder buffer = new StringBuilder();
    private static File logFile;

    public static synchronized void appenderOpen(File file) {
        logFile = file;
    }

    public static void d(String tag, String message) {
        write("D", tag, message);
    }

    public static void i(String tag, String message) {
        write("I", tag, message);
    }

    public static void e(String tag, String message) {
        write("E", tag, message);
    }

    private static synchronized void write(String level, String tag, String message) {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + level + "/" + tag + ": " + message;
        System.out.println(line);
        buffer.append(line).append('\n');
    }

    /**
     * Appends the buffered lines to the log file; the flag (synchronous) is kept for the callers.
     */
    public static synchronized void appenderFlush(boolean isSync) {
        if (logFile == null) {
            return;
        }
        logFile.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(buffer.toString());
            buffer.setLength(0);
        } catch (IOException e) {
            System.err.println("xlog: " + e);
        }
    }
}
