/*
 * Supplies preference key names and a public key from a native library, so none of these strings
 * appear in the Java code. getInstance creates one shared instance and loads the library on its
 * first call. A load failure is logged and swallowed, after which calling any native method throws
 * UnsatisfiedLinkError. Most keys come in pairs, a main key and a Del key, and callers fall back
 * to the Del key when the main key is absent.
 */
package com.belnovex.android;

public class FPPrefConstants {
    public static FPPrefConstants instance;

    /**
     * The library load is attempted only when the instance is first created, so a failed load is
     * never retried later.
     */
    public static FPPrefConstants getInstance() {
        if (instance == null) {
            instance = new FPPrefConstants();
            try {
                System.loadLibrary("belnovex_ndk_lib");
                FPLogger.d("API NDK Load", "Success Load Library");
            } catch (Exception | UnsatisfiedLinkError e) {
                FPLogger.d("API NDK Load", "Fail Load Library");
            }
        }
        return instance;
    }

    public native String getPrefsName();
    public native String getTimezone();
    public native String getDelTimezone();
    public native String getCountryCode();
    public native String getDelCountryCode();
    public native String getSdkVersion();
    public native String getDelSdkVersion();
    public native String getAppVersionName();
    public native String getDelAppVersionName();
    public native String getAppVersionCode();
    public native String getDelAppVersionCode();
    public native String getBelnoVexVersion();
    public native String getDelBelnoVexVersion();
    public native String getPushReceive();
    public native String getDelPushReceive();
    public native String getAdPushReceive();
    public native String getDelAdPushReceive();
    public native String getDeviceTag();
    public native String getDelDeviceTag();
    public native String getTokenIdx();
    public native String getDelTokenIdx();
    public native String getAppKey();
    public native String getDelAppKey();
    public native String getToken();
    public native String getDelToken();
    public native String getIdentity();
    public native String getDelIdentity();
    public native String isEncryptIdentity();
    public native String delIsEncryptIdentity();

    public native String getPublicKey();
}
