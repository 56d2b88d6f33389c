/*
 * Supplies an app fact as a string to Firebase's library version component, picking the fact by
 * the type number fixed at construction. Only type 7 reads the target SDK version; types 0, 1, 5,
 * 8 and 9, and any other number, read the installer package name. Either way an unavailable value
 * becomes the empty string rather than null.
 */
package support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.firebase.platforminfo.LibraryVersionComponent;

/** Resolves the target SDK version or the installer package name of the app. */
public final class AppInfoProvider implements LibraryVersionComponent.VersionExtractor {
  /**
   * The shared instances differ only in type, which extract compares against 7 and nothing else.
   */
  public static final AppInfoProvider INSTALLER_PACKAGE = new AppInfoProvider(0);
  public static final AppInfoProvider INSTALLER_PACKAGE_V1 = new AppInfoProvider(1);
  public static final AppInfoProvider INSTALLER_PACKAGE_V5 = new AppInfoProvider(5);
  public static final AppInfoProvider TARGET_SDK_VERSION = new AppInfoProvider(7);
  public static final AppInfoProvider INSTALLER_PACKAGE_V8 = new AppInfoProvider(8);
  public static final AppInfoProvider INSTALLER_PACKAGE_V9 = new AppInfoProvider(9);
  public final int type;

  public AppInfoProvider(int num) {
    type = num;
  }

  /** The input is a Context; the type selects which value is read from it. */
  @Override
  public String extract(Object input) {
    switch (type) {
      case 7:
        Context c0 = (Context) input;
        ApplicationInfo applicationInfo = c0.getApplicationInfo();
        if (applicationInfo != null) {
          return String.valueOf(applicationInfo.targetSdkVersion);
        }
        return "";
      default:
        Context c1 = (Context) input;
        PackageManager pm = c1.getPackageManager();
        String installerPackageName = pm.getInstallerPackageName(c1.getPackageName());
        if (installerPackageName == null) {
          return "";
        }
        // Spaces and slashes become underscores, so "a b/c" is returned as "a_b_c".
        return installerPackageName.replace(' ', '_').replace('/', '_');
    }
  }
}
