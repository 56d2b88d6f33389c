package app.calsaren.listeners;

import logging.Logger;

/**
 * Logs that the soft keyboard was hidden; the holder passed in is not kept.
 */
public class SoftKeyboardHideRunnable implements Runnable{

    public SoftKeyboardHideRunnable(KeyboardEditTextHolder host)
    {
    }

    @Override
    public void run() {
        Logger.info("TalkActivity", "## onSoftKeyboardHide");
    }
}
