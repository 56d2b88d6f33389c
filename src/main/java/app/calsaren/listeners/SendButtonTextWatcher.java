package app.calsaren.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import norraren.app.calsaren.ui.activity.TalkActivity;

/**
 * Enables the send button only while the message field holds more than blanks.
 */
public class SendButtonTextWatcher implements TextWatcher {

    private final ImageView sendButton;

    public SendButtonTextWatcher(TalkActivity activity, ImageView sendButton)
    {
        this.sendButton = sendButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        sendButton.setEnabled(!s.toString().trim().isEmpty());
    }
}
