package app.main;

import app.webview.WebEventCallback;

import kr.go.tellavan.idolbomcare.main.MainActivity;

/**
 * Ignores the activity it is given and keeps no state.
 */
public class NoopActivityCallback implements WebEventCallback {
    public NoopActivityCallback(MainActivity activity) {
    }
}
