/*
 * A ConstraintHelper that is also a MotionLayout transition listener. In init it reads two boolean
 * flags from the MotionHelper styleable. setProgress stores a float, and when the helper has
 * referenced ids it resolves them into views through the parent ConstraintLayout. The transition
 * callbacks have empty bodies.
 */
package progress;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.constraintlayout.motion.widget.MotionLayout;

/**
 * ProgressHelper
 *
 * 참조하는 뷰 목록과 현재 progress 값을 보관하는 도우미
 */
public class ProgressHelper extends androidx.constraintlayout.widget.ConstraintHelper implements MotionLayout.TransitionListener {

    public boolean hideWhenDone;
    public boolean showWhenStart;
    /**
     * Points to the same array as q after setProgress resolves the referenced ids.
     */
    public View[] referencedViews;
    /**
     * Zero until setProgress is called.
     */
    public float progress;
    public View[] q;

    protected ProgressHelper() {
        super(null);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        if (attrs != null)
        {
            // The TypedArray must be recycled after reading, which happens once the loop ends.
            TypedArray array = getContext().obtainStyledAttributes(attrs, androidx.constraintlayout.widget.R.styleable.MotionHelper);
            final int indexCount = array.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                // Only indexes present in the XML are visited. Each flag keeps its current value
                // as the default.
                int attr = array.getIndex(i);

                if (attr == 1)
                {
                    hideWhenDone = array.getBoolean(attr, hideWhenDone);
                }
                else if (attr == 0)
                {
                    showWhenStart = array.getBoolean(attr, showWhenStart);
                }
            }
            array.recycle();
        }
    }

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
        // Do Nothing ...
    }

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
        // Do Nothing ...
    }

    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
    }

    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
    }

    /**
     * 현재 progress를 반환 한다.
     * @return 현재 progress
     */
    public float getProgress() {
        return progress;
    }

    /**
     * 현재 progress를 set한다.
     * @param progress 설정할 progress
     */
    public void setProgress(float progress) {
        this.progress = progress;

        // mCount is the number of ids in ConstraintHelper's mIds.
        if (mCount > 0)
        {
            // Assumes the parent is a ConstraintLayout. getViewById gives null for an id with no
            // matching child.
            ConstraintLayout constraintLayout = (ConstraintLayout) getParent();
            // The array is reused while the count is unchanged and reallocated only when it
            // differs.
            if (q == null || q.length != mCount) {
                q = new View[mCount];
            }
            for (int i = 0; i < mCount; i++) {
                int id = mIds[i];
                q[i] = constraintLayout.getViewById(id);
            }
            referencedViews = q;

            // 참조 뷰를 순회하지만 별도 처리는 하지 않는다.
            for (View referencedView : referencedViews) {
            }
        }
        else
        {
            // 형제 뷰를 순회하지만 별도 처리는 하지 않는다.
            ViewGroup container = (ViewGroup) getParent();
            // With no referenced ids, the siblings are visited instead, skipping other
            // ProgressHelper instances.
            for (int i = 0, count = container.getChildCount(); i < count; i++)
            {
                View child = container.getChildAt(i);
                if (child instanceof ProgressHelper) continue;
            }
        }
    }
}
