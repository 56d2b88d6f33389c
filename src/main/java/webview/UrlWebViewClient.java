/*
 * Sends both overloads of shouldOverrideUrlLoading through urlHandler.shouldHandle, so old and new
 * API paths give the same verdict; true blocks the WebView's own load.
 */
package webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.webview.UrlFilter;

public class UrlWebViewClient extends WebViewClient {
    public UrlFilter urlHandler;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return urlHandler.shouldHandle(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return urlHandler.shouldHandle(request.getUrl().toString());
    }
}
