package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

/**
 * Same start and end pairing as BottomBarAnimListener, but it clears d0 instead of c0_3 after
 * BottomAppBar.w runs.
 */
public class BottomBarAnimEndListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;

    public BottomBarAnimEndListener(BottomAppBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        bar.h0++;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BottomAppBar.w(bar);
        Objects.requireNonNull(bar);
        bar.d0 = null;
    }
}
