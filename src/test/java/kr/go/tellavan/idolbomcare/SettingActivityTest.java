/*
 * Checks that the push settings screen reads and writes receive flags held by the push SDK. Both
 * switches start on, and turning off the ad-push switch clears only the ad flag in
 * BelnoVexManager. A freshly created screen then shows the stored state.
 */
package kr.go.tellavan.idolbomcare;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnovex.android.BelnoVexManager;

import kr.go.tellavan.idolbomcare.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push and ad-push receiving switched at the push service. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void switchesTurnReceivingOffAtThePushServiceAndShowItAgain() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(setting.pushSwitch.isChecked());
        assertTrue(setting.adPushSwitch.isChecked());

        setting.adPushSwitch.performClick();
        BelnoVexManager manager = BelnoVexManager.getInstance(setting);
        assertTrue(manager.getPushReceive());
        assertFalse(manager.getAdPushReceive());

        // A separate new instance, not a recreate, shows that the switch states come from the SDK
        // rather than from saved view state.
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(reopened.pushSwitch.isChecked());
        assertFalse(reopened.adPushSwitch.isChecked());
    }
}
