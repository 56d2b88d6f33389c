/*
 * Receives the reply to an identity registration and discards it: the constructor keeps neither
 * argument, and both the completion and the error callback have empty bodies.
 */
package push;

import com.belnovex.android.NetworkUtility;

import core.PushHelper;

import org.json.JSONObject;

/**
 * Listener of BelnoVexManager.setIdentity; nothing reads the reply.
 */
public class PushIdentityCallback implements NetworkUtility.ObjectListener {
    public PushIdentityCallback(PushHelper helper, String id) {
    }

    @Override
    public void onComplete(String code, String message, JSONObject data) {
    }

    @Override
    public void onError(String code, String message) {
    }
}
