package bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import s5.f_2;

public class SheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    public SheetAnimatorListener(BottomSheetBehavior behavior) {
        super();
        this.behavior = behavior;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animated value is cast to Float, so this listener only fits an animator that runs
        // over float values.
        float x = (Float) animator.getAnimatedValue();
        f_2 handler = (f_2) behavior.i;
        // Updates are skipped while no handler is set.
        if (handler != null) {
            handler.q(x);
        }
    }

}
