/*
 * Drives the app's real start under Robolectric and prints each screen it reaches, as a runnable
 * walkthrough that asserts nothing. start runs the talk server on a free port and launches
 * MainActivity from the launcher intent. It completes the splash round trip by hand, points
 * ServerUrls.talkUrl at the server, then acts as the web page through UserIdCallback and the
 * NativeBridge. next waits for and builds whatever activity a screen starts, open builds one from
 * its intent, and show with texts turns the visible view tree into a text dump.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.main.UserIdCallback;

import core.ServerUrls;

import java.time.Duration;

import kr.go.tellavan.idolbomcare.main.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import talkserver.TalkServer;

/**
 * The app's start, as Android would run it, under Robolectric (an example, not a test):
 * the launcher intent opens MainActivity, the splash hands back RESULT_OK, the main page loads;
 * then the page opens a chat and the room list through its JS bridge, against the talk server
 * stand-in. Prints each screen it reaches.
 * Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    public static void main(String[] args) {
        // JUnit runs the class so the example works from a plain main method. Failures print their
        // traces, and the exit code is 0 only when the run succeeds.
        Result result = JUnitCore.runClasses(StartExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        TalkServer server = new TalkServer();
        // Port 0 lets the server pick a free port, and the base URL it returns is later put into
        // ServerUrls.talkUrl.
        String talkUrl = server.start(0);
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // setup() creates, starts and resumes MainActivity, which starts the splash for a
            // result.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            show(main);

            // The host's part: the splash runs, closes itself after 2 s, and its result goes back
            ShadowActivity.IntentForResult splash = shadowOf(main).getNextStartedActivityForResult();
            Activity intro = open(splash.intent);
            show(intro);
            // Idling the main looper for 2 s fires the splash's timer, which sets its result and
            // finishes it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Robolectric does not pass results between activities itself, so the splash's code
            // and intent are handed back to MainActivity here.
            shadowOf(main).receiveResult(splash.intent, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
            show(main);

            // The chat base points at the local talk server once the splash has filled the holder
            ServerUrls.talkUrl = talkUrl;
            // Forgets what MainActivity has started so far, so next only sees the chat screens
            // opened below.
            shadowOf(main).clearNextStartedActivities();
            // The page plays its part: SES_PNO answers the script that runs after each load (login),
            // then its buttons call the JS bridge
            new UserIdCallback(main).onReceiveValue("\"user1\"");
            // NativeBridge is an inner class and needs the MainActivity instance. The calls below
            // are the ones the page's JavaScript would make.
            MainActivity.NativeBridge page = main.new NativeBridge();
            page.goChatting("user1", "helper1", "");
            show(next(main));
            page.goChattingList("user1");
            show(next(main));
        } finally {
            server.stop();
        }
    }

    /** The next activity that a screen started, created and resumed as Android would. */
    private static Activity next(Activity from) throws Exception {
        Intent intent = null;
        // Polls at most 100 times, 50 ms apart (about 5 s). It alternates main-looper idling with
        // sleeps so that work finishing off the main thread has time to post back.
        for (int i = 0; i < 100 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) intent = null; // e.g. the permission dialog
            if (intent == null) Thread.sleep(50);
        }
        // If nothing started within the polls, intent is still null and open throws a
        // NullPointerException, ending the run.
        Activity activity = open(intent);
        // Another 40 rounds of about 50 ms each, some 2 s in all, let the new screen's own loading
        // settle before it is printed.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class is resolved by name from the intent's component, so any screen the app starts
        // can be built. asSubclass throws if that class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void show(Activity activity) {
        StringBuilder screen = new StringBuilder("== " + activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    private static void texts(View view, StringBuilder screen) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) return;
        // A WebView contributes only its last loaded URL, since its page content is not part of
        // the view tree.
        if (view instanceof WebView) {
            screen.append("\n   web: ").append(shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append("\n   text: ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
