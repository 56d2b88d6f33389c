/*
 * Implements JsConfirmHandler with no state, ignoring the MainActivity given to its constructor.
 */
package app.main;

import app.webview.JsConfirmHandler;

import kr.go.tellavan.idolbomcare.main.MainActivity;

public class NoopActivityHandler implements JsConfirmHandler {
    public NoopActivityHandler(MainActivity activity) {
    }
}
