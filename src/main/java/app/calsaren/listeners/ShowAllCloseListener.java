/*
 * Closes the show-all screen when the attached view is clicked.
 */
package app.calsaren.listeners;

import android.view.View;

import norraren.app.calsaren.ui.activity.ShowAllActivity;

public class ShowAllCloseListener implements View.OnClickListener {

    private final ShowAllActivity activity;

    public ShowAllCloseListener(ShowAllActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
