package core;

import android.content.Context;

import com.belnovex.android.BelnoVexManager;
import com.belnovex.android.NetworkUtility;

import logging.Logger;

import org.json.JSONObject;

/**
 * Push service entry of the app: start() asks the push SDK to register this device.
 */
public class PushHelper {
    public final Context context;

    public PushHelper(Context context) {
        this.context = context;
    }

    public void start() {
        BelnoVexManager.getInstance(context).setDevice(new NetworkUtility.ObjectListener() {
            @Override
            public void onComplete(String code, String message, JSONObject data) {
                Logger.debug("PushHelper", "setDevice onComplete : " + code + " | " + message);
            }

            @Override
            public void onError(String code, String message) {
                Logger.debug("PushHelper", "setDevice onError : " + code + " | " + message);
            }
        });
    }
}
