/*
 * Decides whether data collection starts enabled, using a SharedPreferences file named after the
 * application. The lookup runs once in the constructor and is cached in dataCollectionEnabled. A
 * value already saved under the preference key wins, then the manifest meta-data flag, and
 * otherwise collection defaults to enabled.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.firebase.events.Publisher;

public class DataCollectionSettings {
    public final Context context;
    public final Publisher options;
    public final SharedPreferences prefs;
    /**
     * Set once from the lookup during construction; the class itself never refreshes it from
     * preferences.
     */
    public boolean dataCollectionEnabled;

    public DataCollectionSettings(Context context, String applicationName, Publisher options) {
        // On API 24 and above, the device-protected storage context keeps the preferences readable
        // before the user first unlocks the device.
        if (Build.VERSION.SDK_INT >= 24) {
            context = context.createDeviceProtectedStorageContext();
        }
        this.context = context;
        // The file name is the fixed prefix plus applicationName, so each application name gets
        // its own preferences; mode 0 is MODE_PRIVATE.
        this.prefs = this.context.getSharedPreferences("com.google.firebase.common.prefs:" + applicationName, 0);
        this.options = options;
        this.dataCollectionEnabled = initializeDataCollectionDefaultEnabledValue();
    }

    // Stored preference wins; otherwise the manifest meta-data value, defaulting to enabled.
    private boolean initializeDataCollectionDefaultEnabledValue() {
        if (this.prefs.contains("firebase_data_collection_default_enabled")) {
            return this.prefs.getBoolean("firebase_data_collection_default_enabled", true);
        }
        try {
            PackageManager packageManager = this.context.getPackageManager();
            if (packageManager != null) {
                // Flag 128 is PackageManager.GET_META_DATA, without which applicationInfo.metaData
                // would not be filled in.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.context.getPackageName(), 128);
                if (!(applicationInfo == null || applicationInfo.metaData == null)) {
                    if (applicationInfo.metaData.containsKey("firebase_data_collection_default_enabled")) {
                        return applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Reached when the package is not found, the PackageManager or metaData is null, or the
        // key is absent, so every failed lookup counts as enabled.
        return true;
    }
}
