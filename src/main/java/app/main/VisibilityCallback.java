/*
 * Shows or hides the activity's bottom bar based on the string value the callback receives.
 */
package app.main;

import android.view.View;
import android.webkit.ValueCallback;

import kr.go.tellavan.idolbomcare.main.MainActivity;

public class VisibilityCallback implements ValueCallback {
    public final MainActivity activity;

    public VisibilityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Object value) {
        // Only the exact text true shows the bar; any other value hides it with GONE, which also
        // removes its layout space.
        if(((String)value).equals("true")) {
            activity.bottomBar.setVisibility(View.VISIBLE);
        } else {
            activity.bottomBar.setVisibility(View.GONE);
        }
    }
}
