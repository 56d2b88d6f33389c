/*
 * Exercises MainActivity's web shell by calling the bridge, invoking the WebView and Chrome client
 * callbacks directly, and replying to scripts the shell evaluates. PageWebView records each
 * evaluated script's callback so that answer can reply as the page would. MediaScanner completes
 * scans at once with a media Uri. Every test begins with start, which grants storage, runs the
 * launcher-to-splash round trip and can point talkUrl at a local talk server before the result
 * reaches MainActivity. The main and webView fields are set there and used by all helpers.
 */
package kr.go.tellavan.idolbomcare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.main.DownloadPermissionListener;

import chat.ChatNotifierTest;

import com.belnovex.android.BelnoVexManager;
import com.belnovex.android.dataset.PushList;

import core.ServerUrls;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.go.tellavan.idolbomcare.intro.IntroActivity;
import kr.go.tellavan.idolbomcare.main.MainActivity;

import norraren.app.calsaren.ui.activity.TalkActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import prefs.PrefUtils;

import talkserver.TalkServer;

import webview.MainChromeClient;
import webview.MainWebViewClient;

/** The web shell, with the test playing the page (bridge calls, client callbacks, script answers). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebShellTest.PageWebView.class, WebShellTest.MediaScanner.class})
public class WebShellTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // Set by start and null until it runs, so each test calls start first.
    private MainActivity main;
    private WebView webView;

    /** The WebView keeps every script's callback, so the test can give the page's answer to each. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Keyed by the exact script text, so a script evaluated again keeps only its latest
         * callback, the one answer replies to.
         */
        final Map<String, ValueCallback<String>> scripts = new HashMap<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The super call keeps the shadow's own record, which the tab test reads through
            // getLastEvaluatedJavascript.
            super.evaluateJavascript(script, callback);
            scripts.put(script, callback);
        }
    }

    /** The media scanner answers with the file's media Uri, as the system does. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            // Only the first path is answered, always with the same downloads Uri. The callback
            // runs synchronously inside scanFile rather than later.
            callback.onScanCompleted(paths[0], Uri.parse("content://media/external/downloads/1"));
        }
    }

    /** Storage granted, launcher intent (with extras), splash closes with RESULT_OK; talkUrl set before the page runs. */
    private void start(Intent launcher, String talkUrl) {
        // Granted before the activity exists, so MainActivity's storage permission checks succeed
        // from the start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setClass aims the given intent at MainActivity while keeping its action, category and
        // extras, so launch extras travel the same start path.
        main = Robolectric.buildActivity(MainActivity.class, launcher.setClass(app, MainActivity.class)).setup().get();
        webView = main.findViewById(R.id.wv_main);
        ShadowActivity.IntentForResult splash = shadowOf(main).getNextStartedActivityForResult();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, splash.intent).setup().get();
        // Idling 2 s fires the splash's timer, which fills ServerUrls, sets RESULT_OK and finishes
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Set after the splash has filled ServerUrls but before the result is delivered. The local
        // URL overwrites the splash's value and is in place when the page starts.
        if (talkUrl != null) ServerUrls.talkUrl = talkUrl;
        // Forgets activities started so far, so later getNextStartedActivity calls only see what
        // follows the result.
        shadowOf(app).clearNextStartedActivities();
        // The result intent is passed as null; only the splash's result code is handed back.
        shadowOf(main).receiveResult(splash.intent, shadowOf(intro).getResultCode(), null);
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private void start() {
        start(launcher(), null);
    }

    // If the shell never evaluated exactly this script text, get returns null and the call throws
    // a NullPointerException.
    private void answer(String script, String value) {
        ((PageWebView) shadowOf(webView)).scripts.get(script).onReceiveValue(value);
    }

    /** The main page's settings, cookies, the "Native" bridge and the clients. */
    @Test
    public void mainPageIsSetUpForTheSite() {
        start();
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        // LOAD_NO_CACHE sends every load to the network, and MIXED_CONTENT_NEVER_ALLOW blocks http
        // resources on https pages.
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        // The user agent must end with exactly this suffix, including the leading space and the
        // trailing semicolon.
        assertTrue(settings.getUserAgentString().endsWith(" PAYAPP=2021_tellavan; APP=tellavan; APPVER=1.0.6;"));
        assertTrue(CookieManager.getInstance().acceptCookie());
        // The bridge object is registered under the name Native, which page scripts call.
        assertTrue(shadowOf(webView).getJavascriptInterface("Native") instanceof MainActivity.NativeBridge);
        assertTrue(shadowOf(webView).getWebViewClient() instanceof MainWebViewClient);
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof MainChromeClient);
        assertTrue(shadowOf(webView).getDownloadListener() instanceof DownloadPermissionListener);
    }

    private void assertSelected(int selected) {
        // Tabs are listed in bar order, so index i is tab i + 1. Exactly the selected index must
        // be selected, and every other tab clear.
        View[] tabs = {main.firstTab, main.secondTab, main.thirdTab, main.fourthTab, main.fifthTab};
        for (int i = 0; i < tabs.length; i++) assertEquals("tab " + (i + 1), i == selected, tabs[i].isSelected());
    }

    /** Tabs 1 and 5 run the page's menu script, 2-4 load their pages; the selection follows the page. */
    @Test
    public void bottomTabsRunTheMenuOrLoadTheirPageAndFollowThePage() {
        start();
        main.fifthTab.performClick();
        // Tabs 5 and 1 evaluate the menu script, each with its own code, and select themselves
        // without loading a URL.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("javascript:fn_menuClick('030503'"));
        assertSelected(4);
        main.firstTab.performClick();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("javascript:fn_menuClick('040101'"));
        assertSelected(0);

        main.thirdTab.performClick();
        // Tab 3 loads appMain2Url. The onPageStarted call below plays the page starting, so the
        // selection can follow the URL.
        assertEquals(ServerUrls.appMain2Url, shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, ServerUrls.appMain2Url, null);
        assertSelected(2);

        boolean[] confirmed = {false};
        // The receiver copies the result, which is true only if the client confirmed the alert.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        assertTrue(chrome.onJsAlert(webView, ServerUrls.mainUrl, "jscall://2", result));
        assertTrue(confirmed[0]);
        assertSelected(3);
        // Any other alert text returns false, leaving the WebView to show its default dialog.
        assertFalse(chrome.onJsAlert(webView, ServerUrls.mainUrl, "저장했습니다.", result));
    }

    /** After each page load SES_LOGIN shows or hides the tab bar; SES_PNO sets the talk user and push identity. */
    @Test
    public void pageLoginStateReachesTheTabBarTheTalkServerAndPush() throws Exception {
        TalkServer server = new TalkServer();
        // Port 0 lets the talk server pick a free port, and its base URL is passed to start.
        String talkUrl = server.start(0);
        try {
            start(launcher(), talkUrl);
            WebViewClient client = shadowOf(webView).getWebViewClient();
            // Each finished load evaluates the SES_PNO and SES_LOGIN scripts. answer gives the
            // page's replies as JSON values, with null and false meaning logged out.
            client.onPageFinished(webView, ServerUrls.mainUrl);
            answer("SES_PNO", "null");
            answer("SES_LOGIN", "false");
            // When logged out, the tab bar is removed from the layout (GONE), not just hidden.
            assertEquals(View.GONE, main.bottomBar.getVisibility());

            // A second load evaluates the same scripts again, and their new callbacks replace the
            // old ones in the map.
            client.onPageFinished(webView, ServerUrls.mainUrl);
            answer("SES_PNO", "\"P100\"");
            answer("SES_LOGIN", "true");
            assertEquals(View.VISIBLE, main.bottomBar.getVisibility());
            // SetUserHandler keeps the user once the talk server has answered
            for (int i = 0; i < 250 && PrefUtils.getString(main, "user_id") == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("P100", PrefUtils.getString(main, "user_id"));
            // The page sent no name, so the stored user name comes from the talk server's reply.
            assertEquals("돌보미", PrefUtils.getString(main, "user_name"));
            // The same page number also becomes the push SDK's identity.
            assertEquals("P100", BelnoVexManager.getInstance(main).store().getString("identity"));
        } finally {
            server.stop();
        }
    }

    /** Back walks the web history; then a "press again" toast, and only a second press within 3 s exits. */
    @Test
    public void backKeyGoesBackThenExitsOnASecondPressWithinThreeSeconds() {
        start();
        // Two history entries leave one page to go back to.
        shadowOf(webView).pushEntryToHistory(ServerUrls.mainUrl);
        shadowOf(webView).pushEntryToHistory(ServerUrls.appMain1Url);
        main.onBackPressed();
        // The first back press goes back a page instead of starting the exit.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // With no history left, this press shows the toast and opens the 3 s window.
        main.onBackPressed();
        assertEquals(main.getString(R.string.toast_back_key_pressed), ShadowToast.getTextOfLatestToast());
        // After 3 s the window has closed, so the next press shows the toast again and only the
        // press right after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private Dialog openPopup() {
        // The message carries a WebViewTransport, as the framework passes to onCreateWindow. The
        // client must put its new WebView in it and return true.
        Message created = Message.obtain(new Handler(Looper.getMainLooper()));
        created.obj = webView.new WebViewTransport();
        assertTrue(shadowOf(webView).getWebChromeClient().onCreateWindow(webView, false, true, created));
        // The WebView handed back is the activity's popupWebView, which the tests drive
        // afterwards.
        assertEquals(main.popupWebView, ((WebView.WebViewTransport) created.obj).getWebView());
        // The popup is shown as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** window.open opens a full-screen dialog with its own WebView; back, the close button and window.close close it. */
    @Test
    public void popupWindowsOpenInADialogAndClose() {
        start();
        // window.close of the main page with no popup open closes nothing
        shadowOf(webView).getWebChromeClient().onCloseWindow(webView);
        Dialog dialog = openPopup();
        assertTrue(main.popupWebView.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, main.popupWebView.getSettings().getMixedContentMode());
        // A back key-down sent to the dialog closes it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());

        dialog = openPopup();
        // The close button is found in the dialog's own layout.
        dialog.findViewById(R.id.iv_window_close).performClick();
        assertFalse(dialog.isShowing());

        dialog = openPopup();
        WebView popup = main.popupWebView;
        // window.close from the popup itself dismisses the dialog and destroys the popup WebView.
        shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(popup).wasDestroyCalled());
    }

    /** A file input asks for permissions, offers camera and gallery, and hands back the pick (null on cancel). */
    @Test
    public void fileChooserHandsThePickOrNullBackToThePage() {
        start();
        // Registering a camera app makes the image-capture intent resolve, so the chooser can
        // offer it.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // as on a device, the public Pictures folder exists and lies inside external storage
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());

        List<Uri[]> answers = new ArrayList<>();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // Returning true means the shell will call the callback itself. answers::add records each
        // value handed back, one entry per chooser.
        assertTrue(chrome.onShowFileChooser(webView, answers::add, null));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Request code 1011 asks for the camera only. Granting it and replaying the result lets
        // the shell go on to the chooser.
        assertEquals(1011, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(1011, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // The chooser's main intent is a gallery pick, and the camera capture is added as an extra
        // initial intent.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera writes through the app's FileProvider (a file:// URI throws on API 24+)
        assertEquals("kr.go.tellavan.idolbomcare.fileprovider", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // RESULT_OK with data hands the picked Uri back to the page as a one-element array.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answers.get(0));

        // The second chooser starts at once with no permission round trip, since the camera is
        // already granted. Cancelling yields null, recorded at index 1.
        assertTrue(chrome.onShowFileChooser(webView, answers::add, null));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(1));
    }

    /** A page download goes to DownloadManager (toast when done); saveFileData writes the file and notifies. */
    @Test
    public void downloadsLandInDownloadsWithAToastOrANotification() throws Exception {
        start();
        // The extension-to-type table is given the pdf mapping here, so the shell's lookups find
        // application/pdf.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // ORG_FILE_NAME holds a percent-encoded name, and the request title must be its decoded
        // form.
        String url = "https://care.example/file/down.do?ORG_FILE_NAME=%EA%B3%84%ED%9A%8D.pdf";
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", "attachment", "application/pdf", 10);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // downloadId holds the id DownloadManager returned for the latest request.
        DownloadManager.Request request = shadowOf(downloads).getRequest(main.downloadId);
        assertEquals("계획.pdf", shadowOf(request).getTitle().toString());
        // The file goes to the public Download folder under the decoded name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/계획.pdf"));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // After the request is marked successful, the completion broadcast is sent by hand with
        // the same id, as the system would on finishing.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, main.downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the shell sees the successful status for its id, it shows the completion toast.
        assertEquals("다운로드를 완료했습니다.", ShadowToast.getTextOfLatestToast());
        // a link without ORG_FILE_NAME is named from its URL
        shadowOf(webView).getDownloadListener().onDownloadStart("https://care.example/file/report.pdf", "agent", "attachment", "application/pdf", 10);
        // downloadId now refers to this second request.
        assertEquals("report.pdf", shadowOf(shadowOf(downloads).getRequest(main.downloadId)).getTitle().toString());

        MainActivity.NativeBridge bridge = (MainActivity.NativeBridge) shadowOf(webView).getJavascriptInterface("Native");
        // the MIME type comes from the last extension of a name with several dots
        bridge.saveFileData("data:application/pdf;base64," + Base64.encodeToString("%PDF".getBytes(), Base64.NO_WRAP), "plan.v2.pdf");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "plan.v2.pdf");
        // The file holds the decoded base64 payload, so it reads back as the original four
        // characters.
        assertEquals("%PDF", new String(Files.readAllBytes(saved.toPath())));
        // The saved-file notification is looked up under id 85851, on the channel the splash
        // created.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(85851);
        assertEquals("tellavan", notification.getChannelId());
        assertEquals("plan.v2.pdf", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens the file with ACTION_VIEW, its type taken from the
        // extension, through an immutable PendingIntent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
    }

    /** tel:, mailto:, sms:, market: and intent: links leave the WebView for other apps; web links stay. */
    @Test
    public void outsideLinksLeaveTheWebView() {
        start();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Each row gives the link, the action the started intent must carry and its expected data.
        // The intent: row, with no app resolving it here, must become a market details link for
        // its package.
        String[][] links = {
                {"tel:0212345678", Intent.ACTION_DIAL, "tel:0212345678"},
                {"mailto:care@care.example", Intent.ACTION_SENDTO, "mailto:care@care.example"},
                {"sms:01012345678", Intent.ACTION_SENDTO, "sms:01012345678"},
                {"market://details?id=com.example.pay", Intent.ACTION_VIEW, "market://details?id=com.example.pay"},
                {"intent://pay#Intent;scheme=pay;package=com.example.pay;end", Intent.ACTION_VIEW, "market://details?id=com.example.pay"}};
        for (String[] link : links) {
            // True means the WebView does not load the link itself. The link doubles as the
            // failure message for its row.
            assertTrue(link[0], client.shouldOverrideUrlLoading(webView, link[0]));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(link[1], started.getAction());
            assertEquals(link[2], started.getDataString());
        }
        // A site URL returns false and loads inside the WebView.
        assertFalse(client.shouldOverrideUrlLoading(webView, ServerUrls.appMain1Url));
    }

    /** Launch extras open a chat room, tell the open room it was read, load a link and report the push opened. */
    @Test
    public void launchExtrasOpenTheRoomMarkItReadLoadTheLinkAndCheckThePush() throws Exception {
        // Room launch extras go through the normal start. idx arrives as a string but is passed on
        // as the int extra room_idx.
        start(new Intent().putExtra("launch", "room").putExtra("idx", "7").putExtra("user_id", "mom"), null);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(TalkActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(7, room.getIntExtra("room_idx", 0));
        assertEquals("mom", room.getStringExtra("user_id"));

        // Marks room 7 as open, so the talk_read launch has an open room to tell.
        ChatNotifierTest.openRoom(app, 7);
        // onNewIntent delivers extras to the activity that is already running.
        main.onNewIntent(new Intent().putExtra("launch", "talk_read").putExtra("idx", "7"));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent read = broadcasts.get(broadcasts.size() - 1);
        assertEquals("norraren.app.calsaren.TALK_READ", read.getAction());
        assertEquals(7, read.getIntExtra("idx", 0));

        BelnoVexManager sdk = BelnoVexManager.getInstance(app);
        // The stored push has tag t1, mode M and label L, the same values the link intent below
        // carries.
        sdk.receivePush(new JSONObject().put(PushList.DATE, "20240320231215").put(PushList.MSGTAG, "t1").put(PushList.MODE, "M").put(PushList.LABELCODE, "L"));
        main.onNewIntent(new Intent().putExtra("link", "https://care.example/notice/1").putExtra("msgTag", "t1").putExtra("mode", "M").putExtra("labelCode", "L"));
        assertEquals("https://care.example/notice/1", shadowOf(webView).getLastLoadedUrl());
        // Opening the link also marks the stored push as opened (Y).
        assertEquals("Y", sdk.messages().get(0).getString(PushList.OPENED));
    }
}
