/*
 * Closes the image-sending screen without setting any result when its cancel control is tapped,
 * going through the single-click guard of its base class.
 */
package app.calsaren.listeners;

import android.view.View;

import app.widget.OnSingleClickListener;
import norraren.app.calsaren.ui.activity.SendImageActivity;

public class CancelSendImageListener extends OnSingleClickListener {

    private final SendImageActivity activity;

    public CancelSendImageListener(SendImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.finish();
    }
}
