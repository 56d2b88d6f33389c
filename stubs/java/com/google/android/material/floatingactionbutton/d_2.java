package com.google.android.material.floatingactionbutton;

import android.animation.TimeInterpolator;
import android.graphics.Rect;
import android.view.animation.AccelerateInterpolator;

import com.google.android.material.shadow.ShadowViewDelegate;

/**
 * Stand-in for Material's FloatingActionButtonImpl under the obfuscated name the library copies
 * use (the served class is package-private): only what app.animation.FabLollipopImpl,
 * PreDrawListener and FloatTypeEvaluator call or read. It holds the button, its shadow delegate,
 * the elevations and the view rotation, and hands the button's padding to the shadow delegate.
 */
public abstract class d_2 {
    public static final TimeInterpolator x = new AccelerateInterpolator();
    public static final int[] y = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    public static final int[] z = {android.R.attr.state_hovered, android.R.attr.state_focused, android.R.attr.state_enabled};
    public static final int[] A = {android.R.attr.state_focused, android.R.attr.state_enabled};
    public static final int[] B = {android.R.attr.state_hovered, android.R.attr.state_enabled};
    public static final int[] C = {android.R.attr.state_enabled};
    public static final int[] D = {};

    public final FloatingActionButton s;
    public final ShadowViewDelegate t;
    public float d_4;
    public float e;
    public float f;
    public float m;

    public d_2(FloatingActionButton view, ShadowViewDelegate shadowViewDelegate) {
        s = view;
        t = shadowViewDelegate;
    }

    public int getSizeDimension() {
        return s.getSizeDimension();
    }

    // Room for the shadow on each side: the elevation plus the pressed translationZ.
    public void d(Rect rect) {
        int padding = (int) Math.ceil(d_4 + f);
        rect.set(padding, padding, padding, padding);
    }

    // The stand-in keeps no minimum touch target, so the bounds never need expanding.
    public boolean q() {
        return true;
    }

    public abstract void r();

    public final void s() {
        Rect rect = new Rect();
        d(rect);
        t.setShadowPadding(rect.left, rect.top, rect.right, rect.bottom);
    }
}
