package com.google.android.exoplayer2.ui;

/**
 * Stand-in for an obfuscated ExoPlayer 2 UI class (ExoPlayer is not served): only what
 * support.DispatchTask calls, the static a0 and f(boolean), which sets whether it is shown.
 */
public class b_2 {
    public static int a0;
    public boolean shown;

    public void f(boolean shown) {
        this.shown = shown;
    }
}
