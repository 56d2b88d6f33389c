/*
 * Handles browser-level events for the main WebView. Fullscreen video is shown by placing the
 * page's custom view in a black overlay on the decor view, and onHideCustomView undoes it. The two
 * share customView, fullscreenContainer, savedOrientation and customViewCallback. "jscall" alerts
 * select bottom tabs on MainActivity, file-chooser requests ask for missing permissions first, and
 * popup creation and closing go to the assigned handlers. Every handler field must be set before
 * the WebView fires the matching event; otherwise the call throws.
 */
package webview;

import app.main.ActivityLinkedCallback;
import app.main.ActivityRefHolder;

import app.webview.CreateWindowListener;
import app.webview.FileChooserHandler;
import app.webview.JsConfirmHandler;
import app.webview.PageControls;
import app.webview.PageFinishedListener;
import app.webview.ProgressHandler;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Objects;

import kr.go.tellavan.idolbomcare.main.MainActivity;

public class MainChromeClient extends WebChromeClient {
    /**
     * Its window receives the fullscreen flags and its decor view hosts the overlay.
     */
    public Activity activity;

    /**
     * These fields are assigned from outside. pageControls is cast to ActivityLinkedCallback and
     * fileChooserHandler to ActivityRefHolder, so they must hold those types.
     */
    public FileChooserHandler fileChooserHandler;
    public ProgressHandler progressHandler;
    public JsConfirmHandler jsConfirmHandler;
    public CreateWindowListener windowHandler;
    public PageFinishedListener closeHandler;

    public PageControls pageControls;

    public MainChromeClient(Activity activity) {
        super();
        this.activity = activity;
    }
    /**
     * Non-null exactly while a custom view is showing. This guards against a second show and marks
     * when hiding has work to do.
     */
    public View customView;
    public FrameLayout fullscreenContainer;
    /**
     * Captured in onShowCustomView and put back in onHideCustomView.
     */
    public int savedOrientation;
    /**
     * Edits a copy of the window attributes, and the flag change takes effect only when
     * setAttributes writes them back.
     */
    public final void setFullscreen(boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (on) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // When leaving fullscreen, the custom view's own system-UI flags are reset too.
            if (customView != null) {
                customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        window.setAttributes(attrs);
    }
    public WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);

        // Runs after the default handling, so the close handler can tear down the popup WebView.
        closeHandler.onPageFinished(window);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The listener's return value tells the WebView whether a new window is being provided
        // through resultMsg.
        return windowHandler.onCreateWindow(view, resultMsg);
    }

    @Override
    public void onHideCustomView() {
        // Hiding when nothing is shown is a no-op, so customViewCallback is never called twice.
        if (customView == null)
            return;

        // Restore the original system visibility.
        setFullscreen(false);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        // Remove the full-screen container.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        // Clearing both references lets the next onShowCustomView proceed instead of rejecting the
        // view.
        fullscreenContainer = null;
        customView = null;
        // Call the saved callback to notify.
        customViewCallback.onCustomViewHidden();

        // Reset the orientation to the original.
        activity.setRequestedOrientation(savedOrientation);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Throws if pageControls is null or not an ActivityLinkedCallback.
        ActivityLinkedCallback controls = (ActivityLinkedCallback) pageControls;
        Objects.requireNonNull(controls);
        // A "jscall://<index>" alert selects the matching tab.
        Uri uri = Uri.parse(message);
        String scheme = uri.getScheme();
        boolean handled = false;
        if (scheme != null && uri.getScheme().equals("jscall")) {
            if (uri.getHost() != null && uri.getHost().equals("0")) {
                controls.activity.firstTab.setSelected(false);
                controls.activity.secondTab.setSelected(true);
                controls.activity.thirdTab.setSelected(false);
                controls.activity.fourthTab.setSelected(false);
                controls.activity.fifthTab.setSelected(false);
                result.confirm();
            } else if (uri.getHost() != null && uri.getHost().equals("1")) {
                controls.activity.firstTab.setSelected(false);
                controls.activity.secondTab.setSelected(false);
                controls.activity.thirdTab.setSelected(true);
                controls.activity.fourthTab.setSelected(false);
                controls.activity.fifthTab.setSelected(false);
                result.confirm();
            } else {
                // An unknown host returns false without confirming, so the default dialog handles
                // it.
                if (uri.getHost() == null || !uri.getHost().equals("2")) {
                    return handled;
                }
                controls.activity.firstTab.setSelected(false);
                controls.activity.secondTab.setSelected(false);
                controls.activity.thirdTab.setSelected(false);
                controls.activity.fourthTab.setSelected(true);
                controls.activity.fifthTab.setSelected(false);
                result.confirm();
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Only checks that the handler is set; returning false leaves the confirm dialog to the
        // WebView.
        Objects.requireNonNull(jsConfirmHandler);
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Progress values are not used; the call only requires the handler to be set.
        Objects.requireNonNull(progressHandler);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while one view is shown is refused at once by calling its own hide
        // callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // 1. Keep the original values.
        savedOrientation = activity.getRequestedOrientation();
        // The immersive-sticky flags hide the status and navigation bars, which reappear briefly
        // on a swipe and then hide again.
        activity.getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // 2. Customize the views.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        // The container fills the decor view, above the activity content.
        fullscreenContainer = new MainChromeClient.FullscreenContainer(activity);
        fullscreenContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        decor.addView(fullscreenContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        customView = view;

        // The callback is saved only after the view is attached, and onHideCustomView later
        // invokes it.
        setFullscreen(true);
        customViewCallback = callback;
        super.onShowCustomView(view, callback);
    }

    /**
     * The requested orientation is ignored, and the request is handled like the two-argument
     * version.
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    // Show a file chooser.
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The callback is stored on the activity before any branch, so it is in place whether the
        // chooser opens now or after the permission request.
        MainActivity mainActivity = ((ActivityRefHolder) fileChooserHandler).activity;
        mainActivity.filePathCallback = filePathCallback;
        // Runtime permissions exist only from API 23, so older devices open the chooser directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // Ask for the missing permissions before opening the chooser.
            ArrayList<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.READ_EXTERNAL_STORAGE");
            }
            if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.CAMERA");
            }
            if (!permissions.isEmpty()) {
                // If anything is missing, only the missing permissions are requested under code
                // 1011, and the chooser is not opened here.
                mainActivity.requestPermissions(permissions.toArray(new String[0]), 1011);
            } else {
                mainActivity.openFileChooser();
            }
        } else {
            mainActivity.openFileChooser();
        }
        // Returning true tells the WebView that the app takes over delivering a result to
        // filePathCallback.
        return true;
    }

    /**
     * Gives the video a black backdrop. onTouchEvent returns true so touches that reach the
     * container are consumed and never fall through to the page underneath.
     */
    public class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }
}
