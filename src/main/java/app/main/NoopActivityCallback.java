/*
 * Implements ErrorHandler with no state, ignoring the MainActivity given to its constructor.
 */
package app.main;

import app.webview.ErrorHandler;

import kr.go.tellavan.idolbomcare.main.MainActivity;

public class NoopActivityCallback implements ErrorHandler {
    public NoopActivityCallback(MainActivity activity) {
    }
}
