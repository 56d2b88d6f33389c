// Stand-in: stands for the vendor push SDK's utility class. Stored values sit in FPPreferences under
// the keys of FPPrefConstants (absent native library); the per-app registration record ("XML
// node") sits in a preference file of the stand-in's own.
package com.belnovex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class FPUtility {
    public Context context;

    public FPUtility(Context context) {
        this.context = context;
    }

    public static FPUtility getInstance(Context context) {
        return new FPUtility(context);
    }

    /** Reports code and message to the listener (if any) when value is empty; true when it is set. */
    public boolean notifyIfEmpty(String value, String code, String message, NetworkUtility.ObjectListener listener) {
        if (!TextUtils.isEmpty(value)) return true;
        if (listener != null) listener.onError(code, message);
        return false;
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Mobile country code of the device configuration. */
    public int getCountryCode2() {
        return context.getResources().getConfiguration().mcc;
    }

    public boolean hasToken() {
        return FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getTokenIdx());
    }

    public String getTokenIdxValue() {
        return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getTokenIdx());
    }

    public String getAppKey2() {
        return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getAppKey());
    }

    public String getToken2() {
        return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getToken());
    }

    public String getAppPackageName() {
        return context.getPackageName();
    }

    public SharedPreferences appNodes() {
        return context.getSharedPreferences("belnovex_apps", Context.MODE_PRIVATE);
    }

    /** Value of node (PACKAGE, APP or IDX) in the record of appKey; depth is the node's level in the vendor's file. */
    public String getFileValue(String appKey, String node, int depth) {
        return appNodes().getString(appKey + "/" + node, null);
    }

    public void setXmlNode(String appKey, String idx, String token) {
        appNodes().edit().putString(appKey + "/PACKAGE", getAppPackageName()).putString(appKey + "/APP", appKey)
                .putString(appKey + "/IDX", idx).apply();
    }

    public void deleteAppNode(String appKey) {
        appNodes().edit().remove(appKey + "/PACKAGE").remove(appKey + "/APP").remove(appKey + "/IDX").apply();
    }

    /** The vendor encrypts the token idx with a key from the absent native library; the stand-in sends it as stored. */
    public String buildEncryptedToken(String appKey) {
        return getTokenIdxValue();
    }

    public void setTimezone(int offsetMinutes) {
        FPPreferences.getInstance(context);
        FPPreferences.mainPreferences.edit().putInt(FPPrefConstants.getInstance().getTimezone(), offsetMinutes).apply();
    }

    public void setCountryCode(int countryCode) {
        FPPreferences.getInstance(context);
        FPPreferences.mainPreferences.edit().putInt(FPPrefConstants.getInstance().getCountryCode(), countryCode).apply();
    }

    public void setAppVersionCode(int versionCode) {
        FPPreferences.getInstance(context);
        FPPreferences.mainPreferences.edit().putInt(FPPrefConstants.getInstance().getAppVersionCode(), versionCode).apply();
    }

    public void clearIdentity() {
        FPPreferences.getInstance(context).remove(FPPrefConstants.getInstance().getIdentity());
    }

    public void clearTokenIdx() {
        FPPreferences.getInstance(context).remove(FPPrefConstants.getInstance().getTokenIdx());
    }

    public void clearToken() {
        FPPreferences.getInstance(context).remove(FPPrefConstants.getInstance().getToken());
    }

    public void clearAppKey() {
        FPPreferences.getInstance(context).remove(FPPrefConstants.getInstance().getAppKey());
    }
}
