package logging;

import android.content.Context;
import android.util.Log;

/**
 * The app's log calls, handed on to android.util.Log.
 */
public final class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(Context context, String tag, Exception e, String msg) {
        Log.e(tag, msg, e);
    }
}
