package app.main;

import app.webview.WebObserver;

import kr.go.tellavan.idolbomcare.main.MainActivity;

/**
 * Only holds the activity reference and adds no behavior.
 */
public class ActivityRefHolder implements WebObserver {
    public final MainActivity activity;

    public ActivityRefHolder(MainActivity activity) {
        this.activity = activity;
    }
}
