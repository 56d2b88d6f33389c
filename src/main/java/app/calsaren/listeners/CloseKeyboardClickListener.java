/*
 * Hides the soft keyboard when the attached view is clicked, using the window token of the given
 * text field to tell the input method service which window's input to close.
 */
package app.calsaren.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import norraren.app.calsaren.ui.activity.TalkActivity;

public class CloseKeyboardClickListener implements View.OnClickListener {

    private final TalkActivity activity;
    private final EditText text;

    public CloseKeyboardClickListener(TalkActivity activity, EditText text)
    {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        //키보드 숨기기
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With flags 0, neither implicit-only nor not-always hiding is requested.
        imm.hideSoftInputFromWindow(text.getWindowToken(),0);
    }
}
