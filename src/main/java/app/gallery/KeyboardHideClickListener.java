/*
 * Hides the soft keyboard when its view is tapped, closing input for the et_message field found in
 * the container's root view. If that field is not in the hierarchy, the tap does nothing.
 */
package app.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import kr.go.tellavan.idolbomcare.R;

public class KeyboardHideClickListener implements View.OnClickListener
{
    public final ViewGroup container;

    public KeyboardHideClickListener(TalkAdapter adapter, ViewGroup container)
    {
        this.container = container;
    }

    @Override
    public void onClick(View view)
    {
        EditText etMessage = (EditText) container.getRootView().findViewById(R.id.et_message);
        if (etMessage != null)
        {
            InputMethodManager imm = (InputMethodManager) container.getRootView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etMessage.getWindowToken(), 0);
        }
    }
}
