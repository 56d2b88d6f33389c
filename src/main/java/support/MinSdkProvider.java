package support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.google.firebase.platforminfo.LibraryVersionComponent;

/** Resolves the minimum SDK version of the app. */
public final class MinSdkProvider implements LibraryVersionComponent.VersionExtractor {

  public static final MinSdkProvider MIN_SDK = new MinSdkProvider(0);
  public static final MinSdkProvider MIN_SDK_V1 = new MinSdkProvider(1);
  public static final MinSdkProvider MIN_SDK_V7 = new MinSdkProvider(7);

  public final int type;

  public MinSdkProvider(int i) {
    type = i;
  }

  /** The input is a Context. */
  @Override
  public String extract(Object input) {
    // type does not affect the result.
    Context c = (Context) input;
    ApplicationInfo applicationInfo = c.getApplicationInfo();
    // minSdk was only introduced in API 24
    if (applicationInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return String.valueOf(applicationInfo.minSdkVersion);
    }
    // Empty string on null application info or below API 24, never a number then.
    return "";
  }
}
