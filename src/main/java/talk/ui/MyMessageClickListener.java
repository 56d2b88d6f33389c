/*
 * Adds a resend-or-delete prompt for own messages whose sendStatus is 2; every other status falls
 * through to the inherited image, video or reply handling.
 */
package talk.ui;

import android.view.View;

import app.calsaren.listeners.DeleteFailedTalkListener;
import app.calsaren.listeners.TalkMessageCallback;
import app.dialog.ConfirmDialog;
import kr.go.tellavan.idolbomcare.R;
import model.ChatMessage;
import norraren.app.calsaren.ui.activity.TalkActivity;

/**
 * A tap on an own message: one that failed to send (status 2) asks whether to send it again or
 * delete it; otherwise as a received message.
 */
public class MyMessageClickListener extends OtherMessageClickListener {

    public MyMessageClickListener(TalkViewHolder holder, ChatMessage message) {
        super(holder, message);
    }

    @Override
    public void onClick(View view) {
        if (message.sendStatus == 2) {
            // The holder's listener must be the TalkActivity; it serves as the dialog's context
            // and as owner of both callbacks.
            TalkActivity activity = (TalkActivity) holder.listener;
            // Both callbacks are bound to this message, and the default button labels are replaced
            // with the resend and delete strings before show is called.
            ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.talk_failed_message),
                    new TalkMessageCallback(activity, message), new DeleteFailedTalkListener(activity, message));
            dialog.leftText = activity.getString(R.string.talk_resend);
            dialog.rightText = activity.getString(R.string.talk_delete);
            dialog.show();
        } else {
            super.onClick(view);
        }
    }
}
