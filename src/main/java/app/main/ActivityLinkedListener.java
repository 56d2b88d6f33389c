/*
 * Implements SessionHandler with no methods of its own, keeping the given MainActivity in a final
 * field.
 */
package app.main;

import app.webview.SessionHandler;

import kr.go.tellavan.idolbomcare.main.MainActivity;

public class ActivityLinkedListener implements SessionHandler {
    public final MainActivity activity;

    public ActivityLinkedListener(MainActivity activity) {
        this.activity = activity;
    }
}
