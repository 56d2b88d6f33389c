package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Reads and writes the app's settings in the "FP_MESSENGER" preferences file.
 */
public class PrefUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("FP_MESSENGER", Context.MODE_PRIVATE);
    }

    /** Null when the key was never written. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** The path of a file with this name in the app's cache folder. */
    public static String getCachePath(Context context, String name) {
        return new File(context.getCacheDir(), name).getAbsolutePath();
    }
}
