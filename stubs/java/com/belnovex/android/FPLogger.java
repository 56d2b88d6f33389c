// Stand-in: stands for the vendor push SDK's logger (not served; the app's push code logs through it).
package com.belnovex.android;

import android.util.Log;

public class FPLogger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
