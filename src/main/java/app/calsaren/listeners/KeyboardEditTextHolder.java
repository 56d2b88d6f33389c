package app.calsaren.listeners;

import android.widget.EditText;

import app.keyboard.SoftKeyboard;
import norraren.app.calsaren.ui.activity.TalkActivity;

/**
 * Holds the input field for the keyboard runnables. The activity is not kept.
 */
public class KeyboardEditTextHolder implements SoftKeyboard.OnKeyboardVisibilityListener {

    public final EditText text;

    public KeyboardEditTextHolder(TalkActivity activity, EditText text)
    {
        this.text = text;
    }
}
