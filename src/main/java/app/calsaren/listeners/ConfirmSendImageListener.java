/*
 * Confirms the picked image: on a guarded single click it hands the activity's image path back to
 * the caller under the GALLERY extra and closes the screen.
 */
package app.calsaren.listeners;

import android.content.Intent;
import android.view.View;

import app.widget.OnSingleClickListener;
import norraren.app.calsaren.ui.activity.SendImageActivity;

public class ConfirmSendImageListener extends OnSingleClickListener {

    private final SendImageActivity activity;

    public ConfirmSendImageListener(SendImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("GALLERY", activity.imagePath);
        // -1 equals Activity.RESULT_OK, so the caller sees a successful result carrying the path.
        activity.setResult(-1, intent);
        activity.finish();
    }
}
