package app.calsaren.listeners;

import app.dialog.ConfirmDialog;
import model.ChatMessage;
import norraren.app.calsaren.ui.activity.TalkActivity;

/**
 * Stores the activity and the message but defines no behaviour of its own.
 */
public class TalkMessageCallback implements ConfirmDialog.LeftButtonListener {

    private final TalkActivity activity;
    private final ChatMessage message;

    public TalkMessageCallback(TalkActivity activity, ChatMessage message)
    {
        this.activity = activity;
        this.message = message;
    }
}
