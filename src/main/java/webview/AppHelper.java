/*
 * Decides by URL scheme prefix whether a URL belongs to another app and, if so, starts that app.
 * The WebView side calls isAppUrl and loads the page itself only when it returns false.
 */
package webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands URLs of other apps (intent:, market:, tel:, mailto:, sms:) to those apps.
 */
public class AppHelper {
    public final Activity activity;

    public AppHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when the URL was handed to another app, so the WebView must not load it.
     */
    public boolean isAppUrl(String url) {
        // A null url, a parse error or a failed startActivity all land in the catch, which returns
        // false so the WebView loads the URL itself.
        try {
            if (url.startsWith("intent:")) {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Only browsable activities, as for a link in a browser
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector leaves resolution to the action, data and
                // package, so the page cannot target one specific activity.
                intent.setComponent(null);
                intent.setSelector(null);
                // An app that is not installed opens its store page instead.
                if (activity.getPackageManager().getLaunchIntentForPackage(intent.getPackage()) == null) {
                    // A null launch intent means the package has no launchable activity here, so
                    // its store page is opened by package name instead.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + intent.getPackage()));
                }
                activity.startActivity(intent);
            } else if (url.startsWith("market:") || url.startsWith("mailto:") || url.startsWith("sms:")) {
                // market: views the store link, while mailto: and sms: use SENDTO to open a
                // compose screen.
                activity.startActivity(new Intent(url.startsWith("market:") ? Intent.ACTION_VIEW : Intent.ACTION_SENDTO, Uri.parse(url)));
            } else if (url.startsWith("tel:")) {
                // DIAL only fills in the dialer, so placing the call stays with the user.
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
