/*
 * Implements FileChooserHandler with no methods of its own, keeping the given MainActivity in a
 * final field.
 */
package app.main;

import app.webview.FileChooserHandler;

import kr.go.tellavan.idolbomcare.main.MainActivity;

public class ActivityRefHolder implements FileChooserHandler {
    public final MainActivity activity;

    public ActivityRefHolder(MainActivity activity) {
        this.activity = activity;
    }
}
