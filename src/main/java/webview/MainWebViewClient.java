/*
 * Follows the main WebView's page loads. When a load starts, the tab matching certain server URLs
 * is selected. When a load finishes, cookies are written to storage and two JavaScript expressions
 * are evaluated, with their results going to callbacks bound to MainActivity. URL overrides are
 * decided by urlHandler, and errors only check that errorHandler is set. The handler fields must
 * be assigned before the WebView uses this client.
 */
package webview;

import app.main.ActivityLinkedListener;
import app.main.ActivityLinkedHelper;
import app.main.VisibilityCallback;
import app.main.UserIdCallback;

import app.webview.ErrorHandler;
import app.webview.SessionHandler;
import app.webview.TabHandler;
import app.webview.UrlFilter;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import core.ServerUrls;

import java.util.Objects;

import kr.go.tellavan.idolbomcare.main.MainActivity;

public class MainWebViewClient extends WebViewClient {
    public UrlFilter urlHandler;
    public TabHandler tabHandler;
    public SessionHandler sessionHandler;
    public ErrorHandler errorHandler;


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The session handler must be an ActivityLinkedListener, and it supplies the MainActivity
        // whose WebView is queried.
        ActivityLinkedListener handler = (ActivityLinkedListener) sessionHandler;
        Objects.requireNonNull(handler);
        // Cookie persistence uses CookieSyncManager below API 21 and CookieManager.flush from then
        // on.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        Log.d("MainActivity", "URL=" + handler.activity.webView.getUrl());
        MainActivity activity = handler.activity;
        // evaluateJavascript passes the expression's result as a JSON string to the callback,
        // after the page has finished loading.
        activity.webView.evaluateJavascript("SES_PNO", new UserIdCallback(activity));
        MainActivity loginActivity = handler.activity;
        loginActivity.webView.evaluateJavascript("SES_LOGIN", new VisibilityCallback(loginActivity));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ActivityLinkedHelper handler = (ActivityLinkedHelper) tabHandler;
        Objects.requireNonNull(handler);
        // Keep the selected tab in step with the loaded page.
        if (url.equals(ServerUrls.appMain1Url)) {
            handler.activity.firstTab.setSelected(false);
            handler.activity.secondTab.setSelected(true);
            handler.activity.thirdTab.setSelected(false);
            handler.activity.fourthTab.setSelected(false);
            handler.activity.fifthTab.setSelected(false);
        }
        if (url.equals(ServerUrls.appMain2Url)) {
            handler.activity.firstTab.setSelected(false);
            handler.activity.secondTab.setSelected(false);
            handler.activity.thirdTab.setSelected(true);
            handler.activity.fourthTab.setSelected(false);
            handler.activity.fifthTab.setSelected(false);
        }
        if (url.equals(ServerUrls.appMain3Url)) {
            handler.activity.firstTab.setSelected(false);
            handler.activity.secondTab.setSelected(false);
            handler.activity.thirdTab.setSelected(false);
            handler.activity.fourthTab.setSelected(true);
            handler.activity.fifthTab.setSelected(false);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        ErrorHandler handler = errorHandler;
        String.valueOf(errorCode);
        Objects.requireNonNull(handler);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The filter's verdict is returned directly, and true stops the WebView from loading the
        // URL itself.
        return urlHandler.shouldHandle(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return urlHandler.shouldHandle(request.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
        // The framework passes error details through this variant from API 23, so the body only
        // runs there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ErrorHandler handler = errorHandler;
            String.valueOf(error.getErrorCode());
            error.getDescription().toString();
            Objects.requireNonNull(handler);
        }
    }
}
