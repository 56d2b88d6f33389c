/*
 * Single-method callback taking a WebView and a Message, returning a boolean.
 */
package app.webview;

import android.os.Message;
import android.webkit.WebView;

public interface CreateWindowListener
{
    boolean onCreateWindow(final WebView webView, final Message message);
}
