/*
 * Implements ProgressHandler with no state, ignoring the MainActivity given to its constructor.
 */
package app.main;

import app.webview.ProgressHandler;

import kr.go.tellavan.idolbomcare.main.MainActivity;

public class NoopActivityListener implements ProgressHandler {
    public NoopActivityListener(MainActivity activity) {
    }
}
