/*
 * Shows the link from the launching intent in a WebView and passes what the page asks for on to
 * the platform. onCreate turns on JavaScript, turns off caching and zoom, installs a URL router, a
 * file-chooser client, a download listener and a logging bridge, then loads the link. Navigation
 * goes through handleUrl, which sends app, store, phone, mail, SMS and media links to other apps
 * and loads web pages itself. File uploads pass through uploadCallback between onShowFileChooser
 * and onActivityResult. Downloads pass through the downloadUrl, contentDisposition and mimeType
 * fields between onDownloadStart and onRequestPermissionsResult.
 */
package norraren.app.calsaren.ui.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import e.BaseActivity;

import java.net.URISyntaxException;

import kr.go.tellavan.idolbomcare.R;

import logging.Logger;

import app.util.AppUtils;

public class WebActivity extends BaseActivity implements DownloadListener {
    public String TAG = WebActivity.class.getSimpleName();
    /**
     * Set by onDownloadStart and read after the permission reply, so a second download started
     * before that reply overwrites them.
     */
    public String downloadUrl = null;
    public String contentDisposition = null;
    public String mimeType = null;
    /**
     * The pending WebView upload callback; each stored callback is answered once and then set back
     * to null.
     */
    public ValueCallback<Uri[]> uploadCallback = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // guessUrl adds a scheme when the extra lacks one.
        String url = URLUtil.guessUrl(getIntent().getStringExtra("LinkedUrl"));

        setContentView(R.layout.activity_web);

        final WebView mWebView = findViewById(R.id.wv);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true) ;
        webSettings.setAllowContentAccess(true);
        webSettings.setSaveFormData(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webSettings.setUseWideViewPort(true);

        webSettings.setSupportZoom(false) ;    //페이지 확대축소 불가
        webSettings.setBuiltInZoomControls(false);

        // Exposes WebJsInterface to page scripts under the app_name string, so a page can call
        // that object's Log method.
        mWebView.addJavascriptInterface(new WebJsInterface(), getString(R.string.app_name));
        mWebView.setWebViewClient(new UrlOverrideClient());
        mWebView.setWebChromeClient(new FileChooserChromeClient());
        mWebView.setDownloadListener(this);

        // History and cache are cleared before the first load, so each launch starts with no back
        // stack or cached pages.
        mWebView.clearHistory();
        mWebView.clearCache(true);
        ((WebView) findViewById(R.id.wv)).loadUrl(url);
    }


    public class FileChooserChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            return super.onCreateWindow(view, dialog, userGesture, resultMsg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {

            // A chooser request that is still pending is answered with null first, so the page's
            // earlier upload ends as cancelled before the new callback takes its place.
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }

            uploadCallback = filePathCallback;


            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");

            // Create the chooser intent
            Intent[] intents = {};
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);

            // Request code 1001 ties the result back to onActivityResult. Returning true tells the
            // WebView that the app will answer the callback.
            startActivityForResult(chooserIntent, 1001);

            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if( requestCode == 1000) {

        }
        else if( requestCode == 1001) {
            // parseResult turns the chooser result into the Uri array, or into null when the user
            // backs out. Clearing the field afterwards lets the next chooser request start fresh.
            if (null == uploadCallback) return;
            uploadCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadCallback = null;
        }
    }


    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        downloadUrl = url;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimetype;
        // The download waits for the permission reply; request code 100 is checked in
        // onRequestPermissionsResult.
        requestPermissions( new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // If the page has history, Back steps back in the WebView and returns false. With no
        // history it finishes the activity and still passes the key to super.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

            WebView myWebView = (WebView) findViewById(R.id.wv);

            if (myWebView.canGoBack()) {

                myWebView.goBack();

                return false;
            }

            finish();

        }

        return super.onKeyDown(keyCode, event);
    }

    public class UrlOverrideClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(WebActivity.this, view, url);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = String.valueOf(request.getUrl());
            return handleUrl(WebActivity.this, view, url);
        }
    }

    /**
     * Branches are tried top to bottom and the first match wins, so an https link ending in .mp4
     * goes to an external video player rather than loading in the page. A true result tells the
     * WebView the URL was handled here. False, which includes any failure to start an activity,
     * lets the WebView load the URL itself. http and https pages are loaded through loadUrl and
     * also return true.
     */
    public static boolean handleUrl(final WebActivity callbackActivity, final WebView callbackWebView, final String urlString) {
        if(null != urlString && urlString.startsWith("intent://")) {
            try {
                Intent intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
                limitToBrowsable(intent);
                // 존재 하는 앱:실행, 존재 하지 않는 앱:해당 앱의 설치 페이지 이동
                if (callbackActivity.getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null)
                    // 존재 하는 앱:실행
                    callbackActivity.startActivity(intent);
                else {
                    // 존재 하지 않는 앱:해당 앱의 설치 페이지 이동
                    Uri marketLaunch = Uri.parse("market://details?id=" + intent.getPackage());
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketLaunch);
                    callbackActivity.startActivity(marketIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        else if(null != urlString && urlString.startsWith("market://")) {
            try {
                Intent intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
                if(intent != null) {
                    limitToBrowsable(intent);
                    callbackActivity.startActivity(intent);
                }

            } catch (URISyntaxException e) {
                e.printStackTrace();
                return false;
            }
        }
        else if( null != urlString && urlString.startsWith("tel:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(urlString));
                callbackActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        else if(null != urlString && urlString.startsWith("mailto:")) {
            try {
                // The mailto address, body, subject and CC go into an ACTION_SEND intent, whose
                // message/rfc822 type marks it as an email message.
                MailTo mt = MailTo.parse(urlString);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
                i.putExtra(Intent.EXTRA_TEXT   , mt.getBody());
                i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
                i.putExtra(Intent.EXTRA_CC, new String[]{mt.getCc()});
                i.setType("message/rfc822");
                callbackActivity.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        else if(null != urlString && urlString.startsWith("sms:")) {
            try {
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(urlString));
                callbackActivity.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        else if(null != urlString && urlString.endsWith(".mp3")) {
            // Matched by suffix, so a URL with a query string after .mp3 does not match this
            // branch.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(urlString), "audio/*");
                callbackWebView.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        else if(null != urlString && (urlString.endsWith(".mp4") || urlString.endsWith(".3gp"))) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(urlString), "video/*");
                callbackWebView.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        else if(null != urlString && (urlString.startsWith("http:") || urlString.startsWith("https:"))) {
            try {
                callbackWebView.loadUrl(urlString);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        else {
            return false;
        }

        return true;
    }

    /**
     * Adds the browsable category and clears any explicit component and selector. The intent then
     * resolves only to activities that accept browsable intents, rather than to a target named in
     * the link.
     */
    private static void limitToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission shows a toast and stops here. A different request code, or an
        // empty result array, skips this check and goes on to the download step.
        if( requestCode == 100) {
            for(int result: grantResults) {
                if(result != PackageManager.PERMISSION_GRANTED) {
                    AppUtils.showToast(this, getResources().getString(R.string.msg_gallery_not_permission));

                    return;
                }

            }
        }

        // DownloadManager fetches http and https only, not a blob or data URL made in the page.
        if(downloadUrl != null && URLUtil.isNetworkUrl(downloadUrl)) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            request.setDescription(getResources().getString(R.string.msg_description_download_file));
            request.setTitle(URLUtil.guessFileName(downloadUrl, contentDisposition, mimeType));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The title and file name are both guessed from the URL, the Content-Disposition
            // header and the MIME type. The file goes to the public Downloads folder, and a
            // notification shows when it completes.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(downloadUrl, contentDisposition, mimeType));

            DownloadManager dm = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);
            dm.enqueue(request);
        }
    }

    public class WebJsInterface {
        @JavascriptInterface
        public void Log(final String msg) {
            Logger.debug(TAG, msg);
        }
    }
}
