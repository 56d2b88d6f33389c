package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeOverlays {
  public static final int[] themeAttrs = new int[] {android.R.attr.theme, R.attr.theme};
  public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

  /**
   * Wrap the given context with a theme overlay, or return the original context if no material
   * theme overlay attribute is present.
   *
   * @param context The context to wrap with the overlay.
   * @param set The attribute set containing the materialThemeOverlay attribute.
   * @param defStyleAttr The default style attribute.
   * @param defStyleRes The default style resource.
   * @return The context, wrapped with an additional theme (if an overlay was present). Otherwise,
   *     the original context is returned.
   */
  public static Context wrapWithOverlay(
      Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
    TypedArray a = context.obtainStyledAttributes(set, overlayAttrs, defStyleAttr, defStyleRes);
    int overlay = a.getResourceId(0, 0);
    a.recycle();

    // A context already wrapped with this same overlay is returned as is, so repeated wrapping
    // never stacks the overlay twice.
    boolean sameOverlay = context instanceof ContextThemeWrapper
        && ((ContextThemeWrapper) context).getThemeResId() == overlay;
    if (overlay == 0 || sameOverlay) {
      return context;
    }

    // The overlay is applied first, then the view's own theme is reapplied on top with force set,
    // so the view's theme wins wherever both set an attribute.
    ContextThemeWrapper originalContextWrapper = new ContextThemeWrapper(context, overlay);
    TypedArray originalThemeArray =
        context.obtainStyledAttributes(set, themeAttrs);
    int originalTheme = originalThemeArray.getResourceId(0, 0);
    int globalTheme = originalThemeArray.getResourceId(1, 0);
    originalThemeArray.recycle();
    // The view's android:theme takes precedence; the second theme attribute is used only when the
    // first is absent.
    if (originalTheme == 0) {
      originalTheme = globalTheme;
    }
    if (originalTheme != 0) {
      originalContextWrapper.getTheme().applyStyle(originalTheme, true);
    }
    return originalContextWrapper;
  }
}
