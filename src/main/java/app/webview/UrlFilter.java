/*
 * Single-method predicate that answers true or false for a URL string.
 */
package app.webview;

public interface UrlFilter
{
    boolean shouldHandle(final String url);
}
