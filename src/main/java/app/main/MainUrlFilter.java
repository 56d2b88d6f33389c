/*
 * Decides whether a URL should be handled by passing it to the activity's appHelper.isAppUrl check
 * and returning that answer.
 */
package app.main;

import app.webview.UrlFilter;

import kr.go.tellavan.idolbomcare.main.MainActivity;

public class MainUrlFilter implements UrlFilter {
    public final MainActivity activity;

    public MainUrlFilter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldHandle(String url) {
        return activity.appHelper.isAppUrl(url);
    }
}
