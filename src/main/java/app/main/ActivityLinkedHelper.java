/*
 * Implements TabHandler with no methods of its own, keeping the given MainActivity in a final
 * field.
 */
package app.main;

import app.webview.TabHandler;

import kr.go.tellavan.idolbomcare.main.MainActivity;

public class ActivityLinkedHelper implements TabHandler {
    public final MainActivity activity;

    public ActivityLinkedHelper(MainActivity activity) {
        this.activity = activity;
    }
}
