/*
 * Dialog confirm listener that acts on a server error code once the user confirms: code 2 closes
 * the task's activities via finishAffinity when the context is an Activity.
 */
package app.request;

import android.app.Activity;
import android.content.Context;

import app.dialog.InfoDialog;

public class FinishAffinityCallback implements InfoDialog.ConfirmListener {

    public final int code;
    public final Context context;

    public FinishAffinityCallback(ResponseHandler t, int code, Context context) {
        this.code = code;
        this.context = context;
    }

    @Override
    public void onConfirm() {
        if (code == 1) {

        } else if (code == 2) {
            if (context instanceof Activity) {
                ((Activity) context).finishAffinity();
            }
        }
    }
}
