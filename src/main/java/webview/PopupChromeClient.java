/*
 * Forwards popup window creation and closing to windowHandler and closeHandler. Both must be set
 * before the WebView uses this client.
 */
package webview;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.webview.CreateWindowListener;
import app.webview.PageFinishedListener;

public class PopupChromeClient extends WebChromeClient {
    public CreateWindowListener windowHandler;
    public PageFinishedListener closeHandler;

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);

        closeHandler.onPageFinished(window);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The listener's result tells the WebView whether it supplied a new window through
        // resultMsg.
        return windowHandler.onCreateWindow(view, resultMsg);
    }
}
