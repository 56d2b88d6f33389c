/*
 * Checks push registration against the push SDK's own input checks when no vendor key is
 * configured. The first test runs PushHelper.start and expects exactly one DEBUG log line carrying
 * error 902. The second calls FPDeviceRegistration.registerDevice directly and reads the order of
 * its checks from the error codes it reports to a listener.
 */
package kr.go.tellavan.idolbomcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.util.Log;

import com.belnovex.android.FPDeviceRegistration;
import com.belnovex.android.FPPrefConstants;
import com.belnovex.android.NetworkUtility;

import core.PushHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Push init registers through the push SDK, whose own checks stop it (no vendor key). */
@RunWith(RobolectricTestRunner.class)
public class PushInitTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startAsksTheSdkToRegisterAndStopsAtTheMissingProjectNumber() {
        new PushHelper(context).start();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PushHelper");
        assertEquals(1, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("setDevice onError : 902 | Project Number 값이 없습니다.", logs.get(0).msg);
        // the SDK's key names need its native library, absent here: the failed load is caught
        FPPrefConstants.instance = null;
        assertNotNull(FPPrefConstants.getInstance());
    }

    @Test
    public void registrationChecksProjectNumberThenTokenThenAppKey() {
        final List<String> codes = new ArrayList<>();
        // Errors record their bare code and completions a "complete" entry, so the list shows both
        // the outcome and the order of the calls.
        NetworkUtility.ObjectListener listener = new NetworkUtility.ObjectListener() {
            @Override
            public void onComplete(String code, String message, JSONObject data) {
                codes.add("complete " + code);
            }

            @Override
            public void onError(String code, String message) {
                codes.add(code);
            }
        };
        FPDeviceRegistration registration = new FPDeviceRegistration(context);
        // Both calls pass 1234 and differ only in the last string. With it empty the check stops
        // with 901; with a value it gets one check further and stops with 904. Neither call
        // reaches onComplete.
        registration.registerDevice("", "", "1234", "", listener);
        registration.registerDevice("", "", "1234", "token", listener);

        assertEquals(List.of("901", "904"), codes);
    }
}
