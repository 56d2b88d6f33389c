package logging;

import android.content.Context;
import android.util.Log;

/**
 * The app's log calls, written to android.util.Log. d, i, b, c, report and logException are the
 * names some callers use for debug, info and error.
 */
public class Logger {
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void d(String tag, String msg) { debug(tag, msg); }

    public static void b(String tag, String msg) { debug(tag, msg); }

    public static void c(String tag, String msg) { debug(tag, msg); }

    public static void log(String tag, String msg) { debug(tag, msg); }

    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void i(String tag, String msg) { info(tag, msg); }

    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    public static void error(Context context, String tag, Exception e, String where) { Log.e(tag, where, e); }

    public static void report(Context context, String tag, Exception e, String where) { error(context, tag, e, where); }

    public static void logException(Context context, String tag, Exception e, String where) { error(context, tag, e, where); }
}
