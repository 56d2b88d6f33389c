/*
 * Hides the given image view on click and asks the talk activity to scroll to the bottom, passing
 * true where the down bar hide listener passes false.
 */
package app.calsaren.listeners;

import android.view.View;
import android.widget.ImageView;

import norraren.app.calsaren.ui.activity.TalkActivity;

public class ShowDownBarClickListener implements View.OnClickListener {

    private final TalkActivity activity;
    private final ImageView imageView;

    public ShowDownBarClickListener(TalkActivity activity, ImageView view)
    {
        this.activity = activity;
        this.imageView = view;
    }

    @Override
    public void onClick(View view) {
        imageView.setVisibility(View.GONE);
        activity.scrollToBottom(true);
    }
}
