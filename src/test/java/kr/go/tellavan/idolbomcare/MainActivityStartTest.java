/*
 * Follows the start sequence across MainActivity and IntroActivity. The launcher intent makes
 * MainActivity start the splash for result 1000 with nothing loaded yet. The splash's RESULT_OK is
 * fed back by hand, and only then are the storage permissions requested under code 1001 and the
 * main URL loaded. The permission answer then starts push init, whose only visible effect here is
 * the push SDK's error line logged under the PushHelper tag.
 */
package kr.go.tellavan.idolbomcare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import core.ServerUrls;

import java.time.Duration;

import kr.go.tellavan.idolbomcare.intro.IntroActivity;
import kr.go.tellavan.idolbomcare.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The start: launcher -> splash -> RESULT_OK -> storage permissions, push init, main page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void launcherOpensSplashThenAsksPermissionsStartsPushAndLoadsTheMainPage() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ShadowActivity shadow = shadowOf(main);

        // The splash is started for result 1000 before anything loads
        ShadowActivity.IntentForResult splash = shadow.getNextStartedActivityForResult();
        assertEquals(IntroActivity.class.getName(), splash.intent.getComponent().getClassName());
        assertEquals(1000, splash.requestCode);
        WebView webView = main.findViewById(R.id.wv_main);
        // The WebView has loaded nothing before the splash returns, so the page load waits on that
        // result.
        assertNull(shadowOf(webView).getLastLoadedUrl());

        // The splash fills the URL holder and closes itself with RESULT_OK after 2 s
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, splash.intent).setup().get();
        // Advancing the main looper 2 s fires the splash's timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        // The result is delivered by hand, since Robolectric does not route results between
        // activities. It triggers both the permission request and the page load checked below.
        shadow.receiveResult(splash.intent, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());

        // Storage permissions are asked for; the main page URL is loaded
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        assertEquals(ServerUrls.mainUrl, shadowOf(webView).getLastLoadedUrl());

        // Whatever the answer, push init asks the push SDK to register, which stops at its own checks
        main.onRequestPermissionsResult(1001, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("setDevice onError : 902 | Project Number 값이 없습니다.",
                ShadowLog.getLogsForTag("PushHelper").get(0).msg);
    }
}
