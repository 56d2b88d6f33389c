/*
 * Before each draw, compares the rotation of owner's s with the angle cached in owner.m. When it
 * differs, stores the new angle and calls owner.r(). Always returns true so the draw goes ahead.
 */
package app.animation;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.d_2;

public class PreDrawListener
        implements ViewTreeObserver.OnPreDrawListener
{
    public final d_2 owner;

    public PreDrawListener(d_2 parent)
    {
        owner = parent;
    }

    public boolean onPreDraw()
    {
        d_2 impl = owner;
        float rotation = impl.s.getRotation();
        if(impl.m != rotation)
        {
            impl.m = rotation;
            impl.r();
        }
        return true;
    }
}
