/*
 * Drives the elevation and translation-Z of s from its drawable state, using platform animators
 * instead of drawn shadows. On API 21, i() sets both values directly from the enabled, pressed,
 * focused and hovered flags. On other levels, j() builds a StateListAnimator keyed by the state
 * sets y, z, A, B, C and D and installs it on s. createElevationAnimator() builds most of those
 * per-state animators. After j() has set things up, s() runs only when o() returns true.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.d_2;

import java.util.ArrayList;

import com.google.android.material.shadow.ShadowViewDelegate;

public class FabLollipopImpl extends d_2
{

    public FabLollipopImpl(FloatingActionButton floatingactionbutton, ShadowViewDelegate shadowviewdelegate)
    {
        super(floatingactionbutton, shadowviewdelegate);
    }

    /**
     * Reads the current elevation of s, so the result reflects whatever the state animators or i()
     * last applied.
     */
    public float c()
    {
        return s.getElevation();
    }

    /**
     * With compat padding the superclass fills the rect. Otherwise each side gets minus half the
     * size when q() is false, and zero when it is true.
     */
    public void d(Rect rect)
    {
        if(t.isCompatPaddingEnabled())
            super.d(rect);
        else
        if(!q())
        {
            // Integer division truncates toward zero: a size of 56 gives -28 on every side, and 55
            // gives -27.
            int i = (0 - getSizeDimension()) / 2;
            rect.set(i, i, i, i);
        } else
        {
            rect.set(0, 0, 0, 0);
        }
    }

    public void g()
    {
    }

    public void h()
    {
        s();
    }

    public void i(int state[])
    {
        // Only API 21 applies values by hand; on other levels this method does nothing and the
        // StateListAnimator installed by j() takes over. Pressed wins over focused or hovered, and
        // a disabled button has both values zeroed.
        if(android.os.Build.VERSION.SDK_INT == 21)
        {
            if(s.isEnabled())
            {
                s.setElevation(d_4);
                if(s.isPressed())
                    s.setTranslationZ(f);
                else
                if(s.isFocused() || s.isHovered())
                    s.setTranslationZ(e);
                else
                    s.setTranslationZ(0.0F);
            } else
            {
                s.setElevation(0.0F);
                s.setTranslationZ(0.0F);
            }
        }
    }

    /**
     * translationZ is used for states z, A and B, otherTranslationZ for state y, and elevation for
     * all of them; C gets the sequential set below and D is zeroed.
     */
    public void j(float elevation, float translationZ, float otherTranslationZ)
    {
        if(android.os.Build.VERSION.SDK_INT != 21)
        {
            StateListAnimator statelistanimator = new StateListAnimator();
            statelistanimator.addState(y, createElevationAnimator(elevation, otherTranslationZ));
            statelistanimator.addState(z, createElevationAnimator(elevation, translationZ));
            statelistanimator.addState(A, createElevationAnimator(elevation, translationZ));
            statelistanimator.addState(B, createElevationAnimator(elevation, translationZ));
            android.animation.AnimatorSet animatorset = new android.animation.AnimatorSet();
            ArrayList arraylist = new ArrayList();
            arraylist.add(ObjectAnimator.ofFloat(s, "elevation", new float[] {
                elevation
            }).setDuration(0L));
            if(android.os.Build.VERSION.SDK_INT >= 22 && android.os.Build.VERSION.SDK_INT <= 24)
            {
                translationZ = s.getTranslationZ();
                arraylist.add(ObjectAnimator.ofFloat(s, View.TRANSLATION_Z, new float[] {
                    translationZ
                }).setDuration(100L));
            }
            arraylist.add(ObjectAnimator.ofFloat(s, View.TRANSLATION_Z, new float[] {
                0.0F
            }).setDuration(100L));
            // playSequentially runs the instant elevation jump, the optional hold and the drop to
            // 0 one after another; the empty array only tells toArray the element type.
            animatorset.playSequentially((Animator[])arraylist.toArray(new Animator[0]));
            animatorset.setInterpolator(x);
            statelistanimator.addState(C, animatorset);
            statelistanimator.addState(D, createElevationAnimator(0.0F, 0.0F));
            s.setStateListAnimator(statelistanimator);
        } else
        {
            // API 21 gets no StateListAnimator; its values come from i() instead.
            s.refreshDrawableState();
        }
        // s() runs only in the cases where d() does not zero the padding rect.
        if(o())
        {
            s();
        } else
        {
            return;
        }
    }

    public boolean o()
    {
        // True exactly when d() would not set all sides to zero: compat padding is on, or q() is
        // false.
        return t.isCompatPaddingEnabled() || !q();
    }

    public void n(ColorStateList colorstatelist)
    {
    }

    public void r()
    {
    }

    /**
     * Elevation snaps at once (duration 0) while translation-Z moves over 100 ms; with() starts
     * the two together, and both use interpolator x.
     */
    public final Animator createElevationAnimator(float elevation, float translationZ)
    {
        android.animation.AnimatorSet animatorset = new android.animation.AnimatorSet();
        animatorset.play(ObjectAnimator.ofFloat(s, "elevation", new float[] {
            elevation
        }).setDuration(0L)).with(ObjectAnimator.ofFloat(s, View.TRANSLATION_Z, new float[] {
            translationZ
        }).setDuration(100L));
        animatorset.setInterpolator(x);
        return animatorset;
    }
}
