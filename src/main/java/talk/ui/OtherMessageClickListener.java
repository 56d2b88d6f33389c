/*
 * Dispatches a tap by the message's contentType to one of three TalkActivity actions, passing
 * along the message bound at construction.
 */
package talk.ui;

import android.view.View;

import model.ChatMessage;
import norraren.app.calsaren.ui.activity.TalkActivity;

/**
 * A tap on a received message: a picture opens the image viewer, a video the player, a reply
 * jumps to the message it answers.
 */
public class OtherMessageClickListener implements View.OnClickListener {
    public final TalkViewHolder holder;
    public final ChatMessage message;

    public OtherMessageClickListener(TalkViewHolder holder, ChatMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // The holder's listener must be a TalkActivity, or this cast throws ClassCastException.
        TalkActivity activity = (TalkActivity) holder.listener;
        // Putting the constant first keeps a null contentType from throwing; null, text and any
        // other type do nothing.
        if ("image".equals(message.contentType)) {
            activity.openImageViewer(message);
        } else if ("media".equals(message.contentType)) {
            activity.openVideoPlayer(message);
        } else if ("reply".equals(message.contentType)) {
            activity.goToOriginalTalk(message);
        }
    }
}
