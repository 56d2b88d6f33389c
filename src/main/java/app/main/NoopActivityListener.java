package app.main;

import app.webview.WebListener;

import kr.go.tellavan.idolbomcare.main.MainActivity;

/**
 * Ignores the activity it is given and keeps no state.
 */
public class NoopActivityListener implements WebListener {
    public NoopActivityListener(MainActivity activity) {
    }
}
