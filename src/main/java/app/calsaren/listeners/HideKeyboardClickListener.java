/*
 * Dismisses the soft keyboard on a click by asking the input method service to hide input for the
 * window that holds the given text field; the activity is used only to look up that service.
 */
package app.calsaren.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import norraren.app.calsaren.ui.activity.TalkActivity;

public class HideKeyboardClickListener implements View.OnClickListener {

    private final TalkActivity activity;
    private final EditText text;

    public HideKeyboardClickListener(TalkActivity activity, EditText text)
    {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        //키보드 숨기기
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 requests no conditional hiding.
        imm.hideSoftInputFromWindow(text.getWindowToken(),0);
    }
}
