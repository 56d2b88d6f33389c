/*
 * Runs one Robolectric scenario in which each step feeds the next: a plain Activity linkifies a
 * message, the link's click is caught as a started intent, and that intent launches WebActivity.
 * The WebView's shadow then exposes the loaded URL, the download listener and the dial intent sent
 * for a tel: link. getNextStartedActivity removes one intent from the shadow's queue per call, so
 * each check reads the intent that the action just before it started.
 */
package norraren.app.calsaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import app.util.AppUtils;
import kr.go.tellavan.idolbomcare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A link in a message opens WebActivity, which loads it, keeps tel: links out of the page and hands downloads to DownloadManager. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void linkInMessageOpensTheInAppBrowser() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        SpannableString text = AppUtils.linkifyText(room, "여기 보세요 example.com/care 감사합니다");
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The intent shows up on room's shadow, so the span starts WebActivity through the context
        // given to linkifyText, not through this TextView.
        links[0].onClick(new TextView(room));

        Intent opened = shadowOf(room).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/care", opened.getStringExtra("LinkedUrl"));

        // Building WebActivity with the caught intent lets it read LinkedUrl as it would in a real
        // launch.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        WebView webView = web.findViewById(R.id.wv);
        assertEquals("https://example.com/care", shadowOf(webView).getLastLoadedUrl());

        // True means the app handles the tel: link itself and the WebView does not load it.
        assertTrue(WebActivity.handleUrl(web, webView, "tel:0212345678"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(web).getNextStartedActivity().getAction());

        // a download goes to DownloadManager once storage is granted; a file the page made itself (blob:) can't
        DownloadManager downloads = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // The test expects each download to wait for a storage grant sent with request code 100.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/care/plan.pdf", "agent", "", "application/pdf", 10);
        web.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, granted);
        shadowOf(webView).getDownloadListener().onDownloadStart("blob:https://example.com/5d1c", "agent", "", "application/pdf", 10);
        web.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, granted);
        // Both downloads got the same grant, so a count of 1 shows the https file was enqueued and
        // the blob: one was not.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }
}
