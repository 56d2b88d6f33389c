/*
 * Checks the splash on its own. Once set up, it has registered the notification channel and filled
 * the ServerUrls holder with the main, appMain3 and talk bases. It ignores back, and its timer
 * finishes it with RESULT_OK.
 */
package kr.go.tellavan.idolbomcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Looper;

import core.ServerUrls;

import java.time.Duration;

import kr.go.tellavan.idolbomcare.intro.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash: channel, URL holder, RESULT_OK after 2 s. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void splashCreatesChannelFillsUrlsAndClosesWithOkAfterTwoSeconds() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

        NotificationManager manager = intro.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("tellavan"));
        assertEquals("https://care.example/service/smw/main/main.do", ServerUrls.mainUrl);
        assertEquals("https://care.example/service/smw/main/appMain3.do", ServerUrls.appMain3Url);
        assertEquals("https://talk.example/service-talk/", ServerUrls.talkUrl);

        // Back is ignored, and the timer has not run yet
        intro.onBackPressed();
        // At 1900 ms the activity is not finishing, and 100 ms later it is. This pins the delay to
        // more than 1.9 s and at most 2 s, and it also shows the earlier back press did not finish
        // the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(intro.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
    }
}
