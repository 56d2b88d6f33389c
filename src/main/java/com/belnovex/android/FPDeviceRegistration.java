/*
 * Registers the device's push token with a server and keeps the locally stored registration
 * details in step with it. registerDevice checks that four inputs are non-empty and gathers the
 * app version, OS level, timezone offset and country code. It then compares the token and app key
 * with stored values to pick one of three paths: a fresh registration through sendDevice, an
 * update through changeDeviceToken, or a connect call when nothing has changed. When the server
 * accepts, sendDevice and changeDeviceToken write the new values to preferences and the XML node,
 * so the next registerDevice call finds them stored. sendInstallApp reports an install after a
 * fresh registration or a flagged change.
 */
package com.belnovex.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Holds the context used for every FPUtility lookup and a retry counter shared by all
 * changeDeviceToken calls on the same instance.
 */
public class FPDeviceRegistration {
    public Context context;
    /**
     * Starts at 1 and is raised on each 5301 error, and retries stop once it reaches 3. That
     * allows two retries over the instance's life, because nothing in this class resets it.
     */
    public int retryCount = 1;

    public FPDeviceRegistration(Context c) {
        context = c;
    }

    /**
     * Each notifyIfEmpty check returns false after reporting its code to callback, so one empty
     * value ends registration and the later checks do not run. projectNumber is only checked here
     * and is never sent.
     */
    public void registerDevice(final String appKey, final String secretKey, String projectNumber, final String token, NetworkUtility.ObjectListener callback) {
        // projectNumber
        if (!FPUtility.getInstance(context).notifyIfEmpty(projectNumber, "902", "Project Number 값이 없습니다.", callback)) return;
        // token
        if (!FPUtility.getInstance(context).notifyIfEmpty(token, "901", "Token 값이 없습니다.", callback)) return;
        // appKey
        if (!FPUtility.getInstance(context).notifyIfEmpty(appKey, "904", "AppKey 값이 없습니다.", callback)) return;
        // secretKey
        if (!FPUtility.getInstance(context).notifyIfEmpty(secretKey, "903", "SecretKey 값이 없습니다.", callback)) return;

        // Version Name
        String versionName = FPUtility.getInstance(context).getAppVersion();
        // Version Code
        int versionCode = -1;
        // If the package lookup fails, the stack trace is printed and versionCode stays -1, which
        // is then sent and stored as it is.
        try {
            PackageManager packageManager = FPUtility.getInstance(context).context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(FPUtility.getInstance(context).context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // SDK(OS) Version
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        // Timezone Offset
        TimeZone mTZ = TimeZone.getDefault();     // Location Time
        Calendar mCalendar = GregorianCalendar.getInstance(mTZ);
        // getOffset returns milliseconds, including any daylight saving in effect now, and
        // dividing by 60000 gives minutes. For example, UTC+9 gives 32400000 / 60000 = 540.
        int mOffsetTime = mTZ.getOffset(mCalendar.getTimeInMillis()) / (60 * 1000);
        // Country Code
        int countryCode = FPUtility.getInstance(context).getCountryCode2();

        // These debug lines show the stored token state beside the XML values that the branches
        // below compare against.
        FPLogger.d("regDevice", new StringBuilder("1. contains pref idx : ").append(FPUtility.getInstance(context).hasToken()).toString());
        FPLogger.d("regDevice", "2. idx : " + FPUtility.getInstance(context).getTokenIdxValue());
        FPLogger.d("regDevice", "3. appkey : " + FPUtility.getInstance(context).getAppKey2());
        FPLogger.d("regDevice", "4. token : " + FPUtility.getInstance(context).getToken2());
        FPLogger.d("regDevice", "5. package name : " + FPUtility.getInstance(context).getAppPackageName());
        FPLogger.d("regDevice", "6. xml package name : " + FPUtility.getInstance(context).getFileValue(appKey, "PACKAGE", 2));
        FPLogger.d("regDevice", "7. xml appkey : " + FPUtility.getInstance(context).getFileValue(appKey, "APP", 3));
        // The XML index lookup is keyed by the app key read from the XML, not by the appKey
        // argument.
        FPLogger.d("regDevice", "8. xml idx : " + FPUtility.getInstance(context).getFileValue(FPUtility.getInstance(context).getFileValue(appKey, "APP", 3), "IDX", 4));

        // isChange is true only when the token or app key differs from storage while the XML still
        // holds this app key and package. In that case the update adds active=A and is followed by
        // sendInstallApp.
        boolean isChange = false;
        // Entered when the token or the app key differs from what the last successful registration
        // saved.
        if (!token.equals(FPUtility.getInstance(context).getToken2()) || !appKey.equals(FPUtility.getInstance(context).getAppKey2())) {
            // A stored token with a matching app key but a different token value counts as a plain
            // token update, so isChange stays false.
            if (FPUtility.getInstance(context).hasToken() && appKey.equals(FPUtility.getInstance(context).getAppKey2()) && !token.equals(FPUtility.getInstance(context).getToken2())) {
                isChange = false;
            } else if (!FPUtility.getInstance(context).getAppPackageName().equals(FPUtility.getInstance(context).getFileValue(appKey, "PACKAGE", 2)) || !appKey.equals(FPUtility.getInstance(context).getFileValue(appKey, "APP", 3))) {
                FPLogger.d("regDevice", "Reg Device");
                sendDevice(appKey, secretKey, token, versionCode, versionName, sdkVersion, mOffsetTime, countryCode, "3503", callback);
                return;
            } else {
                FPLogger.d("regDevice", "Change Value");
                isChange = true;
            }
            // Reached from both the plain-update branch and the XML-matches branch, because the
            // sendDevice branch returns before this point.
            changeDeviceToken(appKey, secretKey, token, versionCode, versionName, sdkVersion, mOffsetTime, countryCode, "3503", isChange, callback);
        } else {
            // The token and app key match storage, so only the device attributes are checked for
            // drift.
            FPPreferences preferences = FPPreferences.getInstance(FPUtility.getInstance(context).context);
            FPPrefConstants prefConstants = FPPrefConstants.getInstance();
            // Each stored value is read from its key, else from its Del key; a value stored under neither is not compared
            String timezoneKey = preferences.contains(prefConstants.getTimezone()) ? prefConstants.getTimezone() : prefConstants.getDelTimezone();
            String countryCodeKey = preferences.contains(prefConstants.getCountryCode()) ? prefConstants.getCountryCode() : prefConstants.getDelCountryCode();
            String belnoVexVersionKey = preferences.contains(prefConstants.getBelnoVexVersion()) ? prefConstants.getBelnoVexVersion() : prefConstants.getDelBelnoVexVersion();
            String appVersionNameKey = preferences.contains(prefConstants.getAppVersionName()) ? prefConstants.getAppVersionName() : prefConstants.getDelAppVersionName();
            String appVersionCodeKey = preferences.contains(prefConstants.getAppVersionCode()) ? prefConstants.getAppVersionCode() : prefConstants.getDelAppVersionCode();
            String sdkVersionKey = preferences.contains(prefConstants.getSdkVersion()) ? prefConstants.getSdkVersion() : prefConstants.getDelSdkVersion();
            // Any stored attribute that differs from the current one sends an update with isChange
            // false, for example a stored timezone of 540 when the device now reports 60. An
            // attribute with no stored value never forces an update.
            if ((preferences.contains(timezoneKey) && mOffsetTime != preferences.getInt(timezoneKey, -1))
                    || (preferences.contains(countryCodeKey) && countryCode != preferences.getInt(countryCodeKey, -1))
                    || (preferences.contains(belnoVexVersionKey) && !"3503".equals(preferences.getString(belnoVexVersionKey)))
                    || (preferences.contains(appVersionNameKey) && !versionName.equals(preferences.getString(appVersionNameKey)))
                    || (preferences.contains(appVersionCodeKey) && versionCode != preferences.getInt(appVersionCodeKey, -1))
                    || (preferences.contains(sdkVersionKey) && !sdkVersion.equals(preferences.getString(sdkVersionKey)))) {
                changeDeviceToken(appKey, secretKey, token, versionCode, versionName, sdkVersion, mOffsetTime, countryCode, "3503", isChange, callback);
                return;
            }
            // Nothing has changed, so the XML node is refreshed with the stored index and the
            // caller is told through onError with code 504. A connect call is still made after
            // that.
            FPUtility.getInstance(context).setXmlNode(appKey, FPUtility.getInstance(context).getTokenIdxValue(), token);
            if (callback != null) callback.onError("504", "이미 등록된 토큰입니다.");
            HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
            hashMap.put("appid", appKey);
            hashMap.put("appkey", secretKey);
            // token_idx comes from buildEncryptedToken for this app key, the same way
            // changeDeviceToken builds it.
            hashMap.put("token_idx", FPUtility.getInstance(context).buildEncryptedToken(appKey));
            hashMap.put("device_type", "A");
            hashMap.put("country", countryCode);

            NetworkUtility networkUtility = new NetworkUtility(context);
            String url = FPConstantsAPI.getInstance().beConnected();

            // The connect call's result, including any no-network notice, goes to this empty
            // listener. The caller therefore hears nothing beyond the 504 already sent.
            NetworkUtility.ObjectListener networkListener = new NetworkUtility.ObjectListener() {
                @Override
                public void onComplete(String code, String message, JSONObject jsonObject) {
                }

                @Override
                public void onError(String code, String message) {
                }
            };

            if (!networkUtility.connectivity.isConnected()) {
                networkUtility.notifyNoNetwork(networkListener);
                return;
            }
            // If this new NetworkUtility reports busy, the request is not sent and no callback
            // fires.
            if (!networkUtility.busy) {
                networkUtility.params = hashMap;
                networkUtility.setListener(networkListener);
                networkUtility.new beConnectedClass(null).execute(url);
            }
        }
    }

    /**
     * Creates a new registration carrying the full device profile that registerDevice gathered.
     * strSdkVersion is saved as the stored version that later registerDevice calls compare
     * against.
     */
    public final void sendDevice(final String appKey, final String secretKey, final String token, final int versionCode, final String versionName, final String sdkVersion, final int mOffsetTime, final int countryCode, final String strSdkVersion, final NetworkUtility.ObjectListener callback) {
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        hashMap.put("appid", appKey);
        hashMap.put("appkey", secretKey);
        hashMap.put("device", token);
        hashMap.put("device_type", "A");
        hashMap.put("appver", versionName);
        hashMap.put("appintver", versionCode);
        hashMap.put("osver", sdkVersion);
        hashMap.put("sdkver", strSdkVersion);
        hashMap.put("timezone", mOffsetTime);
        hashMap.put("country", countryCode);

        NetworkUtility networkUtility = new NetworkUtility(context);
        String url = FPConstantsAPI.getInstance().setDevice();

        NetworkUtility.NetworkDeviceListener networkDeviceListener = new NetworkUtility.NetworkDeviceListener() {
            @Override
            public void onComplete(String code, String message, String idx) {
                // 504 is handled the same as 200 and 201, so a server answer of an existing
                // registration still has its index and all attributes saved.
                if ("200".equals(code) || "201".equals(code) || "504".equals(code)) {
                    // Saving the token, app key and attributes is what lets the next
                    // registerDevice call take the unchanged path.
                    FPPreferences.getInstance(FPUtility.getInstance(context).context).putString(FPPrefConstants.getInstance().getTokenIdx(), idx);
                    FPPreferences.getInstance(FPUtility.getInstance(context).context).putString(FPPrefConstants.getInstance().getToken(), token);
                    FPPreferences.getInstance(FPUtility.getInstance(context).context).putString(FPPrefConstants.getInstance().getAppKey(), appKey);
                    FPUtility.getInstance(context).setTimezone(mOffsetTime);
                    FPUtility.getInstance(context).setCountryCode(countryCode);
                    FPPreferences.getInstance(FPUtility.getInstance(context).context).putString(FPPrefConstants.getInstance().getBelnoVexVersion(), strSdkVersion);
                    FPUtility.getInstance(context).setAppVersionCode(versionCode);
                    FPPreferences.getInstance(FPUtility.getInstance(context).context).putString(FPPrefConstants.getInstance().getAppVersionName(), versionName);
                    FPPreferences.getInstance(FPUtility.getInstance(context).context).putString(FPPrefConstants.getInstance().getSdkVersion(), sdkVersion);
                    // The Del push-receive key is removed from fallbackPreferences directly, and
                    // the other three keys through the FPPreferences wrapper. Together they clear
                    // both push-receive settings after registration.
                    FPPreferences.getInstance(FPUtility.getInstance(context).context).fallbackPreferences.edit().remove(FPPrefConstants.getInstance().getDelPushReceive()).commit();
                    FPPreferences.getInstance(FPUtility.getInstance(context).context).remove(FPPrefConstants.getInstance().getPushReceive());
                    FPPreferences.getInstance(FPUtility.getInstance(context).context).remove(FPPrefConstants.getInstance().getDelAdPushReceive());
                    FPPreferences.getInstance(FPUtility.getInstance(context).context).remove(FPPrefConstants.getInstance().getAdPushReceive());
                    FPUtility.getInstance(context).clearIdentity();
                    // Every accepted fresh registration also reports an install, and that call's
                    // outcome is only logged.
                    sendInstallApp(FPDeviceRegistration.this, appKey, secretKey, countryCode);
                    // The XML node is written last, using the index the server returned.
                    FPUtility.getInstance(context).setXmlNode(appKey, idx, token);
                }
                // The caller gets onComplete for every server answer that reaches this listener,
                // whether accepted or not. Only onError passes on failures.
                if (callback != null) callback.onComplete(code, message, null);
            }

            @Override
            public void onError(String code, String message) {
                if (callback != null) callback.onError(code, message);
            }
        };

        if (!networkUtility.connectivity.isConnected()) {
            networkUtility.notifyNoNetwork(networkDeviceListener);
            return;
        }
        if (!networkUtility.busy) {
            networkUtility.params = hashMap;
            networkUtility.setListener(networkDeviceListener);
            networkUtility.new setDeviceClass(null).execute(url);
        }
    }

    /**
     * Updates an existing registration. The request body matches sendDevice's, plus token_idx, and
     * adds active=A when isChange is set.
     */
    public final void changeDeviceToken(final String appKey, final String secretKey, final String token, final int versionCode, final String versionName, final String sdkVersion, final int mOffsetTime, final int countryCode, final String strSdkVersion, final boolean isChange, final NetworkUtility.ObjectListener callback) {
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        hashMap.put("appid", appKey);
        hashMap.put("appkey", secretKey);
        hashMap.put("token_idx", FPUtility.getInstance(context).buildEncryptedToken(appKey));
        hashMap.put("device", token);
        hashMap.put("device_type", "A");
        hashMap.put("appver", versionName);
        hashMap.put("appintver", versionCode);
        hashMap.put("osver", sdkVersion);
        hashMap.put("sdkver", strSdkVersion);
        hashMap.put("timezone", mOffsetTime);
        hashMap.put("country", countryCode);
        if (isChange) hashMap.put("active", "A");

        NetworkUtility networkUtility = new NetworkUtility(context);
        String url = FPConstantsAPI.getInstance().chgDeviceToken();

        NetworkUtility.NetworkDeviceListener networkDeviceListener = new NetworkUtility.NetworkDeviceListener() {
            @Override
            public void onComplete(String code, String message, String idx) {
                if (code.equals("200") || code.equals("201")) {
                    // The index kept in preferences comes from mainPreferences if it holds the
                    // key, otherwise from fallbackPreferences, and defaults to the XML value for
                    // this app key. It is written back through putString.
                    String idxValue = FPUtility.getInstance(context).getFileValue(appKey, "IDX", 4);
                    FPPreferences.getInstance(FPUtility.getInstance(context).context);
                    String tokenIdxKey = FPPrefConstants.getInstance().getTokenIdx();
                    String strToken = (FPPreferences.mainPreferences.contains(tokenIdxKey) ? FPPreferences.mainPreferences : FPPreferences.fallbackPreferences)
                            .getString(tokenIdxKey, idxValue);
                    FPPreferences.getInstance(FPUtility.getInstance(context).context).putString(FPPrefConstants.getInstance().getTokenIdx(), strToken);
                    FPPreferences.getInstance(FPUtility.getInstance(context).context).putString(FPPrefConstants.getInstance().getToken(), token);
                    FPPreferences.getInstance(FPUtility.getInstance(context).context).putString(FPPrefConstants.getInstance().getAppKey(), appKey);
                    FPUtility.getInstance(context).setTimezone(mOffsetTime);
                    FPUtility.getInstance(context).setCountryCode(countryCode);
                    FPPreferences.getInstance(FPUtility.getInstance(context).context).putString(FPPrefConstants.getInstance().getBelnoVexVersion(), strSdkVersion);
                    FPUtility.getInstance(context).setAppVersionCode(versionCode);
                    FPPreferences.getInstance(FPUtility.getInstance(context).context).putString(FPPrefConstants.getInstance().getAppVersionName(), versionName);
                    FPPreferences.getInstance(FPUtility.getInstance(context).context).putString(FPPrefConstants.getInstance().getSdkVersion(), sdkVersion);
                    // The XML node takes the index from the server response, while preferences
                    // keep the earlier index.
                    FPUtility.getInstance(context).setXmlNode(appKey, idx, token);

                    if (isChange) {
                        sendInstallApp(FPDeviceRegistration.this, appKey, secretKey, countryCode);
                    }
                }
                // Device info is fetched after every answer, whether accepted or not, and device
                // tags are fetched only when that fetch returns 200.
                BelnoVexManager.getInstance(context).getDeviceInfo(new NetworkUtility.ObjectListener() {
                    @Override
                    public void onComplete(String code, String message, JSONObject data) {
                        if ("200".equals(code)) {
                            BelnoVexManager.getInstance(context).getDeviceTag(null);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });
                if (callback != null) callback.onComplete(code, message, null);
            }

            @Override
            public void onError(String code, String message) {
                FPLogger.d("chgDeviceToken", "code : " + code + " | message : " + message);
                // 404 and 503 both delete the XML node and clear the stored token index, token and
                // app key. They then fall back to a fresh sendDevice with the same callback.
                if ("404".equals(code)) {
                    FPUtility.getInstance(context).deleteAppNode(appKey);
                    FPUtility.getInstance(context).clearTokenIdx();
                    FPUtility.getInstance(context).clearToken();
                    FPUtility.getInstance(context).clearAppKey();
                    sendDevice(appKey, secretKey, token, versionCode, versionName, sdkVersion, mOffsetTime, countryCode, strSdkVersion, callback);
                    return;
                } else if ("503".equals(code)) {
                    FPUtility.getInstance(context).deleteAppNode(appKey);
                    FPUtility.getInstance(context).clearTokenIdx();
                    FPUtility.getInstance(context).clearToken();
                    FPUtility.getInstance(context).clearAppKey();
                    sendDevice(appKey, secretKey, token, versionCode, versionName, sdkVersion, mOffsetTime, countryCode, strSdkVersion, callback);
                    return;
                } else if ("5301".equals(code) && retryCount < 3) {
                    retryCount++;
                    changeDeviceToken(appKey, secretKey, token, versionCode, versionName, sdkVersion, mOffsetTime, countryCode, strSdkVersion, isChange, callback);
                    return;
                }
                if (callback != null) callback.onError(code, message);
            }
        };

        if (!networkUtility.connectivity.isConnected()) {
            networkUtility.notifyNoNetwork(networkDeviceListener);
            return;
        }
        if (!networkUtility.busy) {
            networkUtility.params = hashMap;
            networkUtility.setListener(networkDeviceListener);
            networkUtility.new chgDeviceTokenClass(null).execute(url);
        }
    }

    /**
     * Static, but it needs an instance for its context. It is called after a fresh registration
     * and after a flagged change, and its listener only logs.
     */
    public static void sendInstallApp(FPDeviceRegistration registration, final String appKey, final String secretKey, final int countryCode) {
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        hashMap.put("appid", appKey);
        hashMap.put("appkey", secretKey);
        hashMap.put("device_type", "A");
        hashMap.put("country", countryCode);

        NetworkUtility networkUtility = new NetworkUtility(registration.context);
        String url = FPConstantsAPI.getInstance().setInstallApp();

        NetworkUtility.ObjectListener installAppListener = new NetworkUtility.ObjectListener() {
            @Override
            public void onComplete(String code, String message, JSONObject jsonObject) {
                FPLogger.d("setInstallApp onComplete", "code : " + code + " | message : " + message);
            }

            @Override
            public void onError(String code, String message) {
                FPLogger.d("setInstallApp onError", "code : " + code + " | message : " + message);
            }
        };

        if (!networkUtility.connectivity.isConnected()) {
            networkUtility.notifyNoNetwork(installAppListener);
            return;
        }
        if (!networkUtility.busy) {
            networkUtility.params = hashMap;
            networkUtility.setListener(installAppListener);
            networkUtility.new setInstallAppClass(null).execute(url);
        }
    }
}
