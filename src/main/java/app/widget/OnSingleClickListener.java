package app.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming within a second of the one it took.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private long lastClickTime;

    public abstract void onSingleClick(View view);

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < 1000) {
            return;
        }
        lastClickTime = now;
        onSingleClick(view);
    }
}
