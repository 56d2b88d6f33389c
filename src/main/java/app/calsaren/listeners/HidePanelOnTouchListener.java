/*
 * Hides the given frame layout once a touch gesture ends on the watched view; the activity
 * argument is accepted but not kept.
 */
package app.calsaren.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import norraren.app.calsaren.ui.activity.TalkActivity;

public class HidePanelOnTouchListener implements View.OnTouchListener {

    private final FrameLayout layout;

    public HidePanelOnTouchListener(TalkActivity activity, FrameLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP)
        {
                layout.setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed, so the view's own click and scroll handling
        // still runs.
        return false;
    }
}
