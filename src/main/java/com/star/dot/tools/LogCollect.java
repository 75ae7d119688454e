package com.star.dot.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Collects the SDK's log lines (Logger.d hands each one here by name) until the tracking module
 * uploads them. The newest 2000 lines are kept.
 */
public class LogCollect {
    private static final int MAX_LINES = 2000;
    private static final StringBuilder lines = new StringBuilder();
    private static int count;

    public LogCollect() {
    }

    public void collectLog(String tag, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (lines) {
            if (count == MAX_LINES) {
                lines.delete(0, lines.indexOf("\n") + 1);
                count--;
            }
            lines.append(time).append(' ').append(tag).append(": ").append(msg).append('\n');
            count++;
        }
    }

    /** The lines collected so far; they are kept until clear(). */
    public static String collected() {
        synchronized (lines) {
            return lines.toString();
        }
    }

    public static void clear() {
        synchronized (lines) {
            lines.setLength(0);
            count = 0;
        }
    }
}
