/*
 * Exposes parameterless native methods that each return a String. getInstance lazily creates one
 * shared instance and attempts the library load only on that first call, so callers go through it
 * before invoking any native method.
 */
package com.belnovex.android;

public class FPConstantsAPI {

    /**
     * Every method here is resolved from belnovex_ndk_lib, which getInstance loads.
     */
    public native String getDeviceInfo();

    public native String setDevice();

    public native String getTagList();

    public native String setTag();

    public native String removeTag();

    public native String removeAllTag();

    public native String pushContent();

    public native String pushList();

    public native String pushListPage();

    public native String checkPush();

    public native String setInstallApp();

    public native String getAppReport();

    public native String beConnected();

    public native String chgDeviceToken();

    public native String setBePush();

    public native String setBeAdPush();

    public native String setIdentity();

    public native String removeIdentity();

    public native String setUniqueIdentity();

    public native String getHost();

    public native String getDomain();

    public static FPConstantsAPI instance;

    public static FPConstantsAPI getInstance() {

        if ( instance == null) {
            // Assigned before the load attempt, so a failed load still leaves a non-null instance
            // and later calls never retry loading.
            instance = new FPConstantsAPI();
            try {
                System.loadLibrary("belnovex_ndk_lib");
                FPLogger.d("API NDK Load", "Success Load Library");
            } catch (Exception | UnsatisfiedLinkError e) {
                // Catching UnsatisfiedLinkError keeps a missing library from crashing here; native
                // calls would then throw UnsatisfiedLinkError instead.
                FPLogger.d("API NDK Load", "Fail Load Library");
            }
        }
        return instance;
    }

}
