/*
 * On click, records a pending media action, hides the emoticon preview, requests storage and
 * camera permissions with request code 200, and hides the keyboard.
 */
package app.calsaren.listeners;

import android.view.View;
import android.widget.FrameLayout;

import kr.go.tellavan.idolbomcare.R;

import norraren.app.calsaren.ui.activity.TalkActivity;

public class PermissionRequestClickListener implements View.OnClickListener {

    private final TalkActivity activity;

    public PermissionRequestClickListener(TalkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TalkActivity activity = this.activity;
        // The pending action is stored before the permission request, so it is already set when
        // the result for code 200 comes back.
        activity.pendingMediaAction = 1;
        ((FrameLayout) activity.findViewById(R.id.fl_preview_emoticon)).setVisibility(View.GONE);
        activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 200);
        this.activity.hideKeyboard();
    }
}
