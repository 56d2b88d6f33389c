package app.main;

import app.webview.WebHandler;

import kr.go.tellavan.idolbomcare.main.MainActivity;

/**
 * Ignores the activity it is given and keeps no state.
 */
public class NoopActivityHandler implements WebHandler {
    public NoopActivityHandler(MainActivity activity) {
    }
}
