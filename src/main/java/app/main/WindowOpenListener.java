/*
 * Opens a JavaScript window request in a full-screen dialog holding a second WebView, then hands
 * that WebView back to the page through the WebViewTransport message. The dialog and popup WebView
 * are stored on the activity, so each call replaces the previous references. The back key, the
 * close button and the chrome client's close handler all tear down the same pair by destroying the
 * WebView and dismissing the dialog.
 */
package app.main;

import android.app.Dialog;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import app.webview.CreateWindowListener;
import app.webview.PageFinishedListener;
import app.webview.UrlFilter;
import webview.PopupChromeClient;
import webview.UrlWebViewClient;

import kr.go.tellavan.idolbomcare.R;
import kr.go.tellavan.idolbomcare.main.MainActivity;

public class WindowOpenListener implements CreateWindowListener {
    public final MainActivity activity;

    public WindowOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, Message resultMsg) {
        activity.dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        View dialogView = View.inflate(activity, R.layout.dialog_window, null);
        ImageView close = dialogView.findViewById(R.id.iv_window_close);
        // The popup WebView comes from the inflated dialog_window layout, which must contain both
        // wv_window and iv_window_close.
        activity.popupWebView = dialogView.findViewById(R.id.wv_window);

        // Setup popup webview
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed content mode is only available from API 21.
            activity.popupWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // JavaScript, multiple windows and DOM storage are enabled so script in the popup can run
        // and request further windows.
        activity.popupWebView.getSettings().setJavaScriptEnabled(true);
        activity.popupWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        activity.popupWebView.getSettings().setSupportMultipleWindows(true);
        activity.popupWebView.getSettings().setDomStorageEnabled(true);
        activity.popupWebView.getSettings().setDatabaseEnabled(true);
        activity.popupWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        activity.popupWebView.getSettings().setLoadsImagesAutomatically(true);
        // Caching is turned off so the popup always loads from the network.
        activity.popupWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        activity.popupWebView.getSettings().setAppCacheEnabled(false);
        activity.popupWebView.getSettings().setLoadWithOverviewMode(true);
        activity.popupWebView.getSettings().setUseWideViewPort(true);
        activity.popupWebView.getSettings().setSupportZoom(true);
        activity.popupWebView.getSettings().setTextZoom(100);

        activity.dialog.setContentView(dialogView);
        // Only ACTION_DOWN of the back key is acted on: with history the popup goes back and
        // consumes the key; without it the popup is destroyed, the dialog dismissed and false
        // returned.
        activity.dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (activity.popupWebView.canGoBack()) {
                    activity.popupWebView.goBack();
                } else {
                    activity.popupWebView.destroy();
                    if (activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }
                    return false;
                }
                return true;
            }
            return false;
        });
        activity.dialog.show();

        UrlWebViewClient webViewClient = new UrlWebViewClient();
        PopupChromeClient chromeClient = new PopupChromeClient();

        activity.popupWebView.setWebViewClient(webViewClient);
        activity.popupWebView.setWebChromeClient(chromeClient);

        // Inside the popup, URLs go through the same appHelper.isAppUrl check used for the main
        // page.
        webViewClient.urlHandler = new UrlFilter() {
            @Override
            public boolean shouldHandle(String url) {
                return activity.appHelper.isAppUrl(url);
            }
        };
        // A further window request from the popup opens no new dialog: the popup loads the URL of
        // the requesting view and returns false, so no new window is created.
        chromeClient.windowHandler = new CreateWindowListener() {
            @Override
            public boolean onCreateWindow(WebView view, Message resultMsg) {
                resultMsg.toString();
                view.getUrl();
                activity.popupWebView.loadUrl(view.getUrl());
                return false;
            }
        };
        chromeClient.closeHandler = new PageFinishedListener() {
            @Override
            public void onPageFinished(WebView view) {
                activity.popupWebView.destroy();
                if (activity.dialog.isShowing()) {
                    activity.dialog.dismiss();
                }
            }
        };
        // Handing over the popup follows the WebView multiple-window contract: place it in the
        // transport from resultMsg.obj and send the message, after which the opener's window.open
        // receives this view.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(activity.popupWebView);
        resultMsg.sendToTarget();

        close.setOnClickListener(v -> {
            activity.popupWebView.destroy();
            if (activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
        });
        // Returning true tells the WebView that a new window was supplied.
        return true;
    }
}
