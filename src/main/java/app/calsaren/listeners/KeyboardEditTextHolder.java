/*
 * Reacts to soft keyboard visibility changes by posting a runnable to the text field's message
 * queue; the runnable focuses the field when the keyboard shows and only logs when it hides.
 */
package app.calsaren.listeners;

import android.widget.EditText;

import n8.KeyboardWatcher;
import norraren.app.calsaren.ui.activity.TalkActivity;

public class KeyboardEditTextHolder implements KeyboardWatcher.OnKeyboardVisibilityListener {

    public final EditText text;

    public KeyboardEditTextHolder(TalkActivity activity, EditText text)
    {
        this.text = text;
    }

    @Override
    public void onSoftKeyboardShow() {
        text.post(new SoftKeyboardShowRunnable(this));
    }

    @Override
    public void onSoftKeyboardHide() {
        text.post(new SoftKeyboardHideRunnable(this));
    }
}
