package logging;

import android.content.Context;
import android.util.Log;

/**
 * The app's logger: android.util.Log under the app's own method names.
 */
public final class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log(String tag, String message) {
        Log.v(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    /** Logs an exception caught in the named handler. */
    public static void error(Context context, String tag, Exception e, String where) {
        Log.e(tag, where, e);
    }
}
