package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Every start raises h0; the end callback runs BottomAppBar.w before clearing c0_3.
 */
public class BottomBarAnimListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;

    public BottomBarAnimListener(BottomAppBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        bar.h0++;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        BottomAppBar.w(bar);
        bar.c0_3 = null;
    }
}
