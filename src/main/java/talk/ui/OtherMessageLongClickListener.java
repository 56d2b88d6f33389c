/*
 * Opens ShowAllActivity with the text of the message at the holder's current position, sent as the
 * EXTRA_TALK_MESSAGE extra.
 */
package talk.ui;

import android.content.Intent;
import android.view.View;

import norraren.app.calsaren.ui.activity.ShowAllActivity;
import norraren.app.calsaren.ui.activity.TalkActivity;

/**
 * A long press on a received message's text opens the whole message in ShowAllActivity.
 */
public class OtherMessageLongClickListener implements View.OnLongClickListener {
    public final TalkViewHolder holder;

    public OtherMessageLongClickListener(TalkViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        TalkActivity activity = (TalkActivity) holder.listener;
        Intent intent = new Intent(activity, ShowAllActivity.class);
        // The row is looked up by getLayoutPosition when the press happens, not bound at
        // construction, so a recycled holder sends its current row.
        intent.putExtra("EXTRA_TALK_MESSAGE", holder.messages.get(holder.getLayoutPosition()).message);
        activity.startActivity(intent);
        // Returning true consumes the press, so no click follows it.
        return true;
    }
}
