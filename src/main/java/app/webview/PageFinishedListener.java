/*
 * Single-method callback that receives a WebView and returns nothing.
 */
package app.webview;

import android.webkit.WebView;

public interface PageFinishedListener
{
    void onPageFinished(WebView webView);
}
