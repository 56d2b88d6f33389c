/*
 * Keeps the holder and message of a tapped profile picture, but onClick does nothing with them, so
 * the tap has no effect.
 */
package talk.ui;

import android.view.View;

import model.ChatMessage;

/**
 * A tap on the other member's picture: there is no profile screen to open.
 */
public class OtherProfileClickListener implements View.OnClickListener {
    public final TalkViewHolder holder;
    public final ChatMessage message;

    public OtherProfileClickListener(TalkViewHolder holder, ChatMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
    }
}
