package app.main;

import android.webkit.WebView;

import app.webview.PageFinishedListener;

import kr.go.tellavan.idolbomcare.main.MainActivity;

/**
 * Destroys the popup before dismissing. The dialog is dismissed only while it is still showing.
 */
public class WebViewCloseListener implements PageFinishedListener {
    public final MainActivity activity;

    public WebViewCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view) {
        // Without a popup (window.close of the main page) there is nothing to close.
        if (activity.popupWebView != null) activity.popupWebView.destroy();
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }
}
