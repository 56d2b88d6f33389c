/*
 * Shows a splash screen for two seconds. During that time it prepares app-wide state: it loads
 * InstanceHolder, registers the notification channel and fills the static ServerUrls fields. Then
 * it returns RESULT_OK to its caller and closes with a fade.
 */
package kr.go.tellavan.idolbomcare.intro;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import e.BaseActivity;

import core.ServerUrls;

import kr.go.tellavan.idolbomcare.R;

import webview.InstanceHolder;

public class IntroActivity extends BaseActivity {

	@Override
	public void finish() {
		super.finish();
		// The transition is set after finish so that the fade-out applies to this exit.
		overridePendingTransition(R.anim.intro_nothing, R.anim.intro_fade_out);
	}

	@Override
	public void onBackPressed() {
		// do nothing
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);

		// Touch the shared holder so its static state is initialised
		InstanceHolder holder = InstanceHolder.instance;
		InstanceHolder sameHolder = InstanceHolder.instance;

		// Create Notification Channel
		createChannel();

		// Init Server Urls
		initUrl();

		// Finish intro
		new Handler().postDelayed(new Runnable() {
			// The Handler posts to the main thread, so the result and finish run there after 2000
			// ms.
			@Override
			public void run() {
				setResult(RESULT_OK);
				finish();
			}
		}, 2000);
	}

	private void createChannel() {
		// Notification channels exist only on API 26 and later. Creating one again with the same
		// id updates it rather than adding a duplicate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = getString(R.string.channel_name);
			String description = getString(R.string.channel_description);
			NotificationChannel channel = new NotificationChannel("tellavan", name, NotificationManager.IMPORTANCE_DEFAULT);
			channel.setDescription(description);
			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}

	private void initUrl() {
		// Order matters: host must be set before baseUrl, and baseUrl before the appMain URLs that
		// are built from it.
		ServerUrls.host = "care.example";
		ServerUrls.baseUrl = "https://" + ServerUrls.host;
		ServerUrls.talkUrl = "https://talk.example/service-talk/";
		ServerUrls.mainUrl = "https://" + ServerUrls.host + "/service/smw/main/main.do";
		ServerUrls.appMain1Url = ServerUrls.baseUrl + "/service/smw/main/appMain1.do";
		ServerUrls.appMain2Url = ServerUrls.baseUrl + "/service/smw/main/appMain2.do";
		ServerUrls.appMain3Url = ServerUrls.baseUrl + "/service/smw/main/appMain3.do";
	}

}
