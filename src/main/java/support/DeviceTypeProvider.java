/*
 * Classifies the device for Firebase's library version component by asking the PackageManager for
 * system features in a fixed order and returning the first match.
 */
package support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.firebase.platforminfo.LibraryVersionComponent;

/** Resolves the device type from the system features of the device. */
public final class DeviceTypeProvider implements LibraryVersionComponent.VersionExtractor {

  public static final DeviceTypeProvider DEVICE_TYPE = new DeviceTypeProvider(0);
  public static final DeviceTypeProvider DEVICE_TYPE_V1 = new DeviceTypeProvider(1);
  public static final DeviceTypeProvider DEVICE_TYPE_V2 = new DeviceTypeProvider(2);
  public static final DeviceTypeProvider DEVICE_TYPE_V6 = new DeviceTypeProvider(6);

  public final int type;

  public DeviceTypeProvider(int i) {
    type = i;
  }

  /** The input is a Context. */
  @Override
  public String extract(Object input) {
    Context c = (Context) input;
    int sdkVersion = Build.VERSION.SDK_INT;
    PackageManager packageManager = c.getPackageManager();

    // The order sets priority: a device reporting both the television and the automotive feature
    // is reported as "tv", since the later checks never run.
    boolean isTv = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION);
    if (isTv) {
      return "tv";
    }
    // Each later feature is queried only from the API level that defines it: watch from 20
    // (KITKAT_WATCH), automotive from 23 (M), embedded from 26 (O); below those the check is
    // false.
    boolean isWatch = (sdkVersion >= Build.VERSION_CODES.KITKAT_WATCH)
        && packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH);
    if (isWatch) {
      return "watch";
    }
    boolean isAutomotive = (sdkVersion >= Build.VERSION_CODES.M)
        && packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE);
    if (isAutomotive) {
      return "auto";
    }
    boolean isEmbedded = (sdkVersion >= Build.VERSION_CODES.O)
        && packageManager.hasSystemFeature(PackageManager.FEATURE_EMBEDDED);
    if (isEmbedded) {
      return "embedded";
    }
    // A device with none of these features yields the empty string.
    return "";
  }
}
