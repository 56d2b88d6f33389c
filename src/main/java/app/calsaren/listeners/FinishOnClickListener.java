/*
 * Click listener that closes the held TalkActivity by calling its finish() whenever the attached
 * view is clicked.
 */
package app.calsaren.listeners;

import android.view.View;

import norraren.app.calsaren.ui.activity.TalkActivity;

public class FinishOnClickListener implements View.OnClickListener {

    public final TalkActivity activity;

    public FinishOnClickListener(TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
