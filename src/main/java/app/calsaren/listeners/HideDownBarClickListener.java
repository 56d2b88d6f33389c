/*
 * Hides the down bar layout when it is clicked and asks the talk activity to scroll the message
 * list to the bottom, passing false where the matching show listener passes true.
 */
package app.calsaren.listeners;

import android.view.View;
import android.widget.LinearLayout;

import logging.Logger;

import norraren.app.calsaren.ui.activity.TalkActivity;

public class HideDownBarClickListener implements View.OnClickListener {

    private final TalkActivity activity;
    private final LinearLayout downBarLayout;

    public HideDownBarClickListener(TalkActivity activity, LinearLayout layout)
    {
        this.activity = activity;
        this.downBarLayout = layout;
    }

    @Override
    public void onClick(View view) {
        Logger.info("TalkActivity", "## llTalkDownBar onClick");
        downBarLayout.setVisibility(View.GONE);
        activity.scrollToBottom(false);
    }
}
