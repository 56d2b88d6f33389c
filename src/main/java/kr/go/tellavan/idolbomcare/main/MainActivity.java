/*
 * Hosts the app's main WebView screen. onCreate configures the WebView and starts an intro
 * activity. Storage permissions, push start-up and the first page load all wait for that intro's
 * RESULT_OK under request 1000. Five bottom-bar tabs drive the page, either through page
 * JavaScript or by loading fixed server URLs. Pages call back through NativeBridge, and file
 * uploads return via onActivityResult into filePathCallback. DownloadManager downloads are matched
 * through downloadId by downloadReceiver, which is live only between onResume and onPause.
 * Notification extras from the launch intent or onNewIntent go through handleIntentExtras.
 */
package kr.go.tellavan.idolbomcare.main;

import app.main.ActivityLinkedCallback;
import app.main.ActivityLinkedHelper;
import app.main.ActivityLinkedListener;
import app.main.ActivityRefHolder;
import app.main.DownloadPermissionListener;
import app.main.MainUrlFilter;
import app.main.NoopActivityCallback;
import app.main.NoopActivityHandler;
import app.main.NoopActivityListener;
import app.main.WebViewCloseListener;
import app.main.WindowOpenListener;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.belnovex.android.BelnoVexManager;

import talk.UserSettings;

import prefs.PrefUtils;

import chat.ChatNotifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.go.tellavan.idolbomcare.R;
import kr.go.tellavan.idolbomcare.intro.IntroActivity;
import kr.go.tellavan.idolbomcare.list.PushListActivity;

import norraren.app.calsaren.ui.activity.TalkActivity;
import norraren.app.calsaren.ui.activity.TalkRoomListActivity;

import webview.AppHelper;
import webview.DownloadScanListener;
import webview.InstanceHolder;
import webview.MainChromeClient;
import webview.MainWebViewClient;

import app.pushlist.ui.PushCheckCallback;
import core.PushHelper;
import core.ServerUrls;

/**
 * The activity is also the click listener for all five tabs. Its fields are public, and the
 * handler objects built at the end of onCreate each receive this activity.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
	public static final int DEFAULT_FLAG = 0;

	/**
	 * Holds the room-launch state that handleIntentExtras fills in just before it calls
	 * launchTalkRoom.
	 */
	public final UserSettings talkLauncher = new UserSettings();
	public WebView webView;
	public ConstraintLayout bottomBar;
	public View firstTab, secondTab, thirdTab, fourthTab, fifthTab;

	public Dialog dialog;
	public WebView popupWebView;

	public PushHelper pushHelper;
	
    /**
     * Shared by openFileChooser and onActivityResult; a result with any other code is not treated
     * as an upload.
     */
    private static final int FILECHOOSER_REQUEST_CODE2 = 1021;
    /**
     * Every branch that answers this callback, with a Uri array or with null, then sets it back to
     * null, so one chooser session is answered once.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Holds the "file:"-prefixed path of the temp photo made in openFileChooser. getResultUri
     * falls back to it when the result intent carries no data string, as happens after a camera
     * capture.
     */
    public String cameraPhotoPath;
    
    public DownloadManager downloadManager;
    public AppHelper appHelper;
    /**
     * Only the most recent enqueue is tracked: a newer downloadFile call overwrites it, so the
     * earlier download will no longer produce a toast.
     */
    public long downloadId;
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@SuppressLint("InlinedApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts for other downloads are ignored; a broadcast without the extra reads as
			// 0.
			if(downloadId != intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)){
				return;
			}
			downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			Cursor cursor = downloadManager.query(query);
			// An empty cursor skips the status check, but the cursor is still closed.
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
				int status = cursor.getInt(columnIndex);
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					// Only STATUS_SUCCESSFUL shows a toast; every other status is just logged.
					Toast.makeText(context, "다운로드를 완료했습니다.", Toast.LENGTH_SHORT).show();
				} else {
				    Log.v( "TAG" , "Download Failed");
				}
			}
			cursor.close();
		}
	};
	
    @TargetApi(Build.VERSION_CODES.KITKAT)
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

		// Only the intro is launched here; the rest of start-up runs in onActivityResult on
		// RESULT_OK for 1000. If the intro ends any other way, no page is loaded and push never
		// starts.
		startActivityForResult(new Intent(this, IntroActivity.class), 1000);

        setContentView(R.layout.activity_main);

        webView = findViewById(R.id.wv_main);

		bottomBar = findViewById(R.id.cl_bottom_bar);
		firstTab = findViewById(R.id.iv_bottom_bar_01);
		secondTab = findViewById(R.id.iv_bottom_bar_02);
		thirdTab = findViewById(R.id.iv_bottom_bar_03);
		fourthTab = findViewById(R.id.iv_bottom_bar_04);
		fifthTab = findViewById(R.id.iv_bottom_bar_05);

		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
		thirdTab.setOnClickListener(this);
		fourthTab.setOnClickListener(this);
		fifthTab.setOnClickListener(this);

		pushHelper = new PushHelper(this);
		appHelper = new AppHelper(this);

		// Below API 21 the legacy CookieSyncManager must exist before onResume and onPause call
		// startSync and stopSync on it.
		if(Build.VERSION.SDK_INT < 21){
			CookieSyncManager.createInstance(this);
		}
		CookieManager.getInstance().setAcceptCookie(true);
		// Third-party cookies and the mixed-content mode exist only from API 21. Here, http
		// content on https pages is blocked outright.
		if(Build.VERSION.SDK_INT >= 21){
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

        // The clients are attached now, but their handler fields are filled only at the end of
        // onCreate.
        MainChromeClient chromeClient = new MainChromeClient(this);
        MainWebViewClient webViewClient = new MainWebViewClient();
        
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadsImagesAutomatically(true);
		// With no cache and app cache off, every page load goes to the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		// Appends app tokens to the stock agent string, so every request from this WebView carries
		// them.
		webView.getSettings().setUserAgentString(
				webView.getSettings().getUserAgentString() + " PAYAPP=2021_tellavan; APP=tellavan; APPVER=1.0.6;"
		);

		webView.getSettings().getUserAgentString();

        // Downloads started by the page go to DownloadPermissionListener, which receives this
        // activity.
        webView.setDownloadListener(new DownloadPermissionListener(this));
        
        // Page JavaScript reaches NativeBridge as window.Native; only methods marked
        // @JavascriptInterface are callable.
        webView.addJavascriptInterface(new NativeBridge(), "Native");

        // Initialize MainWebViewClient
		webViewClient.urlHandler = new MainUrlFilter(this);
		webViewClient.tabHandler = new ActivityLinkedHelper(this);
		webViewClient.sessionHandler = new ActivityLinkedListener(this);
		webViewClient.errorHandler = new NoopActivityCallback(this);

		// Initialize MainChromeClient
		chromeClient.pageControls = new ActivityLinkedCallback(this);
		chromeClient.jsConfirmHandler = new NoopActivityHandler(this);
		chromeClient.windowHandler = new WindowOpenListener(this);
		chromeClient.closeHandler = new WebViewCloseListener(this);
		chromeClient.progressHandler = new NoopActivityListener(this);
		chromeClient.fileChooserHandler = new ActivityRefHolder(this);

    }

    /**
     * Registering here and unregistering in onPause keeps the two calls paired, but completion
     * broadcasts that arrive while paused are missed.
     */
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        if(Build.VERSION.SDK_INT < 21){
			CookieSyncManager.getInstance().startSync();
		}
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, filter);
    }

	@Override
	public void onPause() {
        super.onPause();
		webView.onPause();
		if(Build.VERSION.SDK_INT < 21){
			CookieSyncManager.getInstance().stopSync();
		}
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Set by the first back press at the start of the WebView history and cleared 3000 ms later by
     * a posted Runnable.
     */
    public boolean exitPending = false;

	@Override
	public void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		handleIntentExtras(intent.getExtras());
	}

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent intent) {
        // Results are dispatched by request code only on RESULT_OK; otherwise only a cancelled
        // file chooser is handled.
        if(resultCode == RESULT_OK) {
	        
            switch (requestCode) {
			case 1000: {
				if ( Build.VERSION.SDK_INT >= 23) {
					// 마시멜로(안드로이드 6.0) 이상 권한 체크
					ArrayList<String> PermittedList = new ArrayList<String>();


					if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						PermittedList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
					}
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						PermittedList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}
					if (!PermittedList.isEmpty()) { //권한 허용 여부를 확인한다.
						// Any missing storage permissions are requested under 1001.
						// onRequestPermissionsResult starts push whatever the answer, so push
						// starts on every path through case 1000.
						requestPermissions(PermittedList.toArray(new String[0]), 1001); //권한 허용을여기서 해준다. 자동으로 띄어줌
					} else {
						//권한이 모두 허용되어있다면 프로그램을 수행시킨다.
						pushHelper.start();
					}
				} else {
					pushHelper.start();
				}

				// Loads the main page as soon as the permission dialog is fired, without waiting
				// for the user's answer.
				String webviewUrl = ServerUrls.mainUrl;
				webView.loadUrl(webviewUrl);

				// The launch intent's extras are handled after the main URL is queued, so a "link"
				// extra's loadUrl replaces the main page.
				handleIntentExtras(getIntent().getExtras());
			} break;
                case FILECHOOSER_REQUEST_CODE2: {
                    if (Build.VERSION.SDK_INT >= 21) {
                        if (filePathCallback == null) {
                            super.onActivityResult(requestCode, resultCode, intent);
                            return;
                        } else {
                            // Delivers a single-element array. If getResultUri finds neither a
                            // data string nor a camera path, that element is null.
                            Uri result = getResultUri(intent);
                            filePathCallback.onReceiveValue(new Uri[]{result});
                            filePathCallback = null;
                            return;
                        }
                    } else {
                        super.onActivityResult(requestCode, resultCode, intent);
                        return;
                    }
                }
            }

        } else if(resultCode == RESULT_CANCELED && requestCode == FILECHOOSER_REQUEST_CODE2){
            // A cancelled chooser must still be answered with null; a WebView file callback left
            // pending blocks later file inputs.
            if(filePathCallback != null)
                filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Push is started whether or not storage was granted, and even if the check throws.
        if (requestCode == 1001) {
            // 저장소 권한 허용 여부와 상관없이 푸시 초기화를 진행한다.
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    pushHelper.start();
                } else {
                    pushHelper.start();
                }
            } catch (Exception e) {
                pushHelper.start();
            }
            return;
        }

        // Code 1011 needs read, write and camera access before opening the chooser. Any denial or
        // exception answers the pending upload with null instead.
        if (requestCode == 1011) {
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openFileChooser();
                } else {
                    if(filePathCallback != null)
                        filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            } catch (Exception e) {
                if(filePathCallback != null)
                    filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; the double-press exit applies only once there is
        // nothing to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (exitPending) {
                // finishAffinity closes this activity together with the activities below it in the
                // task that share its affinity.
                finishAffinity();
            } else {
                Toast.makeText(this, getString(R.string.toast_back_key_pressed), Toast.LENGTH_SHORT).show();
                exitPending = true;
                // The Handler is created on the main thread here, so the reset runs there too,
                // 3000 ms after the first press.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 3000);
            }
        }
    }


	@Override
    public void onClick(View view) {
        
        // Tabs one and five call the page function fn_menuClick and move the selected highlight.
        // Tabs two to four only load a URL and leave the highlight as it was.
        if (view == firstTab) {
			// The JavaScript result is read into a local and then ignored.
			webView.evaluateJavascript("javascript:fn_menuClick('040101', '/comm/htmlPage.do', '1', 'SEQ=25', '0401', '아이돌봄 사업소개')", new ValueCallback() {
				@Override
				public void onReceiveValue(Object o) {
					String returnValue = (String) o;
				}
			});

			firstTab.setSelected(true);
			secondTab.setSelected(false);
			thirdTab.setSelected(false);
			fourthTab.setSelected(false);
			fifthTab.setSelected(false);

            return;
        }

		if (view == secondTab) {
			String serviceRequestUrl = ServerUrls.appMain1Url;
			webView.loadUrl(serviceRequestUrl);
			return;
		}

		if (view == thirdTab) {
			String serviceStatusUrl = ServerUrls.appMain2Url;
			webView.loadUrl(serviceStatusUrl);
			return;
		}

		if (view == fourthTab) {
			String serviceListUrl = ServerUrls.appMain3Url;
			webView.loadUrl(serviceListUrl);
			return;
		}

		if (view == fifthTab) {
			webView.evaluateJavascript("javascript:fn_menuClick('030503', '/mypage/pay/payList.do', '1', '', '0305', '마이페이지');", new ValueCallback() {
				@Override
				public void onReceiveValue(Object o) {
					String returnValue = (String) o;
				}
			});

			firstTab.setSelected(false);
			secondTab.setSelected(false);
			thirdTab.setSelected(false);
			fourthTab.setSelected(false);
			fifthTab.setSelected(true);
			return;
		}

		view.getId();
    }


    /**
     * WebView calls these methods on its own background thread, not the UI thread.
     */
    public class NativeBridge {

        @JavascriptInterface
        public void goChatting(String senderId, String receiverId, String tagId) {
			MainActivity activity = MainActivity.this;
			Log.d("b", "startTalk: userId=" + senderId + ", otherId=" + receiverId);
			ChatNotifier chatNotifier = new ChatNotifier();
			String talkHost = ServerUrls.talkUrl;
			if (talkHost != null && !talkHost.isEmpty()) {
				ChatNotifier.logTag = talkHost;
				PrefUtils.putString(activity, "host", talkHost);
				chatNotifier.createChatRoom(activity, senderId, receiverId, false);
			}
        }

		@JavascriptInterface
		public void goChattingList(String tagId) {
			MainActivity activity = MainActivity.this;
			Log.d("b", "goChattingList: userId=" + tagId);
			String talkHost = ServerUrls.talkUrl;
			if (talkHost != null && !talkHost.isEmpty() && activity != null) {
				ChatNotifier.logTag = talkHost;
				PrefUtils.putString(activity, "host", talkHost);
				Intent talkListIntent = new Intent();
				talkListIntent.setClass(activity, TalkRoomListActivity.class);
				talkListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				talkListIntent.putExtra("user_id", tagId);
				talkListIntent.putExtra("is_user", false);
				activity.startActivity(talkListIntent);
			}
		}

		@JavascriptInterface
		public void goMessage() {
			Intent pushListIntent = new Intent(MainActivity.this, PushListActivity.class);
			startActivity(pushListIntent);
		}

        @JavascriptInterface
        public void saveFileData(String contentType, String contentString) {
			// contentType: data URL with base64 content, contentString: file name
			InstanceHolder holder = InstanceHolder.instance;
			MainActivity activity = MainActivity.this;
			OutputStream stream = null;
			if (contentType != null && contentString != null) {
				try {
					File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
					// Takes the text after the last dot: "report.pdf" gives "pdf". A name with no
					// dot gives the whole name, because lastIndexOf returns -1 and the substring
					// starts at 0.
					String extension = contentString.substring(contentString.lastIndexOf(".") + 1);
					String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
					File file = new File(downloadDir, contentString);
					// A name that resolves outside Downloads, such as "../x", throws here, and the
					// catch below logs it without writing anything.
					if (!isInsideDir(downloadDir, file)) {
						throw new IOException("Invalid file name: " + contentString);
					}
					if (!downloadDir.exists()) {
						downloadDir.mkdirs();
					}
					// With no comma, indexOf returns -1, so the whole string is decoded.
					byte[] data = Base64.decode(contentType.substring(contentType.indexOf(",") + 1), Base64.DEFAULT);
					stream = new FileOutputStream(file);
					stream.write(data);
					stream.flush();
					stream.close();
					Toast.makeText(activity, "다운로드를 완료했습니다.", Toast.LENGTH_SHORT).show();
					// The scan makes the new file visible to other apps; its listener is given the
					// holder, MIME type, activity and file name.
					MediaScannerConnection.scanFile(activity, new String[]{file.toString()},
							new String[]{mimeType},
							new DownloadScanListener(holder, mimeType, activity, contentString));
					file.toString();
					return;
				} catch (Exception e) {
					Log.w("c", "Error writing ", e);
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException ignored) {}
					}
				}
			}
        }

    }
    
    
	/**
	 * Builds a chooser with a gallery pick as the main intent. A camera capture is added as an
	 * extra option only when a camera app resolves and the temp file could be created.
	 */
	public final void openFileChooser() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                String imageFileName = "JPEG_" + timeStamp + "_";
                File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // createTempFile adds random digits after the prefix, giving names like
                // "JPEG_<timestamp>_<digits>.jpg" in Pictures.
                photoFile = File.createTempFile(imageFileName, ".jpg", storageDir);
                takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
            } catch (IOException ex) {}
            if (photoFile != null) {
                // The camera writes to a FileProvider content Uri, and getUriForFile throws unless
                // a provider with the authority packageName + ".fileprovider" exists. The "file:"
                // path is kept so getResultUri can return the photo.
                cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
            } else takePictureIntent = null;
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_PICK);
        contentSelectionIntent.setType("vnd.android.cursor.dir/image");

        Intent[] intentArray;
        if (takePictureIntent != null)
            intentArray = new Intent[]{takePictureIntent};
        else intentArray = new Intent[0];

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.choice));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        startActivityForResult(chooserIntent, FILECHOOSER_REQUEST_CODE2);
    }
    
    /**
     * The file name comes from the ORG_FILE_NAME query parameter, or else is guessed from the URL.
     * For example, "a.b.hwp" splits into ["a","b","hwp"] and gives the extension "hwp".
     */
    public final void downloadFile(String url, String userAgent, String contentDisposition) {
    	String filename = Uri.parse(url).getQueryParameter("ORG_FILE_NAME");
    	if (filename == null) filename = android.webkit.URLUtil.guessFileName(url, null, null);
    	String[] parts = filename.split("\\.");
    	String extension = parts[parts.length -1];
    	String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    	File downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    	// A name that escapes Downloads is logged and nothing is queued.
    	if (!isInsideDir(downloadFolder, new File(downloadFolder, filename))) {
    		Log.w("c", "Invalid file name: " + filename);
    		return;
    	}
    	downloadFolder.mkdirs();
    	DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
    	try {
			// The title shows the URL-decoded name; if decoding throws, the raw name is used
			// instead.
			request.setTitle(URLDecoder.decode(filename, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			request.setTitle(filename);
		}
    	request.setDescription(url);
        request.allowScanningByMediaScanner();
        request.addRequestHeader("User-Agent", userAgent);
        request.setMimeType(mimeType);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The returned id replaces downloadId, which is what downloadReceiver matches completion
        // broadcasts against.
        downloadId = downloadManager.enqueue(request);
    }
    
    /**
     * Canonical paths resolve ".." and symlinks. Appending a separator to the base keeps
     * "/Download2/x" from matching "/Download". The directory itself does not count as inside, and
     * a failure to canonicalize returns false.
     */
    private static boolean isInsideDir(File dir, File file) {
    	try {
    		String base = dir.getCanonicalPath();
    		String path = file.getCanonicalPath();
    		return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    	} catch (IOException e) {
    		return false;
    	}
    }

    /**
     * Returns the camera path when the intent has no data string, which is null if no photo file
     * was made. Otherwise it returns the picked item's data string; below API 21 the initial empty
     * path is parsed instead.
     */
    public final Uri getResultUri(Intent data){
    	Uri result = null;
    	if(data == null || TextUtils.isEmpty(data.getDataString())) {
			if(cameraPhotoPath != null) {
				result = Uri.parse(cameraPhotoPath);
			}
		} else {
    		String filePath = "";
			if (Build.VERSION.SDK_INT >= 21) {
				filePath = data.getDataString();
			}
			result = Uri.parse(filePath);
    	}
    	return result;
    }

	/**
	 * The "launch" values "room" and "talk_read" consume the bundle. Any other bundle falls
	 * through to the link load and the push check. For both launch values idx must be numeric, or
	 * Integer.parseInt throws.
	 */
	public final void handleIntentExtras(final Bundle bundle) {

		if (bundle != null) {
			boolean handled = false;
			String launch = bundle.getString("launch");
			if (launch != null) {
				String idx = bundle.getString("idx");
				if (launch.equals("room")) {
					talkLauncher.openRoom = true;
					talkLauncher.userId = bundle.getString("user_id");
					talkLauncher.roomIdx = Integer.parseInt(idx);
					talkLauncher.launchTalkRoom(this);
					handled = true;
				} else if (launch.equals("talk_read")) {
					// Compares with the room index stored in FP_MESSENGER; a missing value reads
					// as 0.
					if (getSharedPreferences("FP_MESSENGER", 0).getInt("current_talkroom_idx", 0) == Integer.parseInt(idx)) {
						// only notify read state while the talk screen is on top
						boolean talkOnTop = false;
						// Walks this app's tasks and sets talkOnTop if any task's top activity is
						// TalkActivity.
						for (ActivityManager.AppTask task : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getAppTasks()) {
							if (task.getTaskInfo().topActivity.getClassName().equals(TalkActivity.class.getName())) {
								talkOnTop = true;
							}
							Log.d("b", "stackId: " + task.getTaskInfo().topActivity.getClassName());
							Log.d("b", "stackId2: " + TalkActivity.class.getName());
						}
						if (talkOnTop) {
							// The read broadcast is sent only when a talk screen is on top and its
							// room matches idx.
							Intent readIntent = new Intent("norraren.app.calsaren.TALK_READ");
							readIntent.putExtra("idx", Integer.valueOf(idx));
							sendBroadcast(readIntent);
						}
					}
					handled = true;
				}
			}
			if (handled) {
				return;
			}

			// An empty or missing link skips the load, but the push check below still runs, with
			// empty strings for any missing keys.
			String link = bundle.getString("link", "");

			if (!TextUtils.isEmpty(link)) {
				webView.loadUrl(link);
			}

			String msgTag = bundle.getString("msgTag", "");
			String mode = bundle.getString("mode", "");
			String labelCode = bundle.getString("labelCode", "");

			// Uses pushHelper's context and wraps pushHelper in PushCheckCallback to receive the
			// check result.
			BelnoVexManager.getInstance(pushHelper.context).checkPush(msgTag, mode, labelCode, new PushCheckCallback(pushHelper));
		}
	}

}
