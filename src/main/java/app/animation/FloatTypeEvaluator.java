/*
 * Interpolates Float values linearly through FloatEvaluator and then applies a floor of 0.1; the
 * d_2 passed to the constructor is not kept.
 */
package app.animation;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;

import com.google.android.material.floatingactionbutton.d_2;

public class FloatTypeEvaluator
    implements TypeEvaluator
{

    public FloatEvaluator floatEvaluator = new FloatEvaluator();

    public FloatTypeEvaluator(d_2 impl)
    {
    }

    public Object evaluate(float f, Object startValue, Object endValue)
    {
        // Both ends must be Float or the casts throw. The test also catches negative results:
        // going from 1.0 to -1.0 at fraction 0.75 gives -0.5, which is returned as 0.
        f = floatEvaluator.evaluate(f, (Float)startValue, (Float)endValue).floatValue();
        // Values below 0.1 snap to zero
        if(f < 0.1F)
            f = 0.0F;
        return Float.valueOf(f);
    }
}
