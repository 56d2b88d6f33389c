/*
 * Moves focus to the holder's text field after the soft keyboard appears, logging the event and
 * skipping the focus request when the field is null.
 */
package app.calsaren.listeners;

import android.widget.EditText;

import logging.Logger;

public class SoftKeyboardShowRunnable implements Runnable {

    private final KeyboardEditTextHolder host;

    public SoftKeyboardShowRunnable(KeyboardEditTextHolder host)
    {
        this.host = host;
    }

    @Override
    public void run() {
        Logger.info("TalkActivity", "## onSoftKeyboardShow");
        EditText editText = host.text;
        if (editText != null)
            editText.requestFocus();
    }
}
