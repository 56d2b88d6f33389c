package kr.go.tellavan.idolbomcare.setting;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.belnovex.android.BelnoVexManager;

import e.BaseActivity;

import kr.go.tellavan.idolbomcare.R;

/**
 * Push settings: receive push messages and advertising push messages, each on or off at the push
 * service.
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	public SwitchCompat pushSwitch;
	public SwitchCompat adPushSwitch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		pushSwitch = findViewById(R.id.sw_setting_push);
		adPushSwitch = findViewById(R.id.sw_setting_ad_push);

		BelnoVexManager manager = BelnoVexManager.getInstance(this);
		pushSwitch.setChecked(manager.getPushReceive());
		adPushSwitch.setChecked(manager.getAdPushReceive());
		pushSwitch.setOnCheckedChangeListener(this);
		adPushSwitch.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (button == pushSwitch) {
			BelnoVexManager.getInstance(this).setBePush(isChecked, null);
		} else {
			BelnoVexManager.getInstance(this).setBeAdPush(isChecked, null);
		}
	}
}
