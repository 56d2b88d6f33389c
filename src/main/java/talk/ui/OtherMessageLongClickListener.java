package talk.ui;

import android.view.View;

/**
 * A long press on a received message's text: no menu, the press goes on to the text view.
 */
public class OtherMessageLongClickListener implements View.OnLongClickListener {
    public final TalkViewHolder holder;

    public OtherMessageLongClickListener(TalkViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
