/*
 * Implements PageControls with no methods of its own, keeping the given MainActivity in a final
 * field.
 */
package app.main;

import app.webview.PageControls;

import kr.go.tellavan.idolbomcare.main.MainActivity;

public class ActivityLinkedCallback implements PageControls {
    public final MainActivity activity;

    public ActivityLinkedCallback(MainActivity activity) {
        this.activity = activity;
    }
}
