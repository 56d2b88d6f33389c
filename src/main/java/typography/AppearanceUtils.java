/*
 * Static helpers for reading styled attributes and font-size settings. All three resolve methods
 * use the same order: when the attribute holds a nonzero resource id, it is loaded through
 * AppCompatResources, which can also resolve vector drawables and color-state-list resources on
 * older platform versions. If that yields null, or the attribute is not a reference, they fall
 * back to the array's own getter. TextAppearance uses resolveColorStateList for its text and
 * shadow colors.
 */
package typography;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;

public class AppearanceUtils {

    public static ColorStateList resolveColorStateList(Context context, TypedArray array, int index) {
        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return array.getColorStateList(index);
    }

    /**
     * Same order as resolveColorStateList, but presence and resource id are read from the wrapped
     * TypedArray before falling back to TintTypedArray.getColorStateList.
     */
    public static ColorStateList resolveColorStateListCompat(Context context, TintTypedArray tintArray, int index) {
        if (tintArray.getWrappedTypeArray().hasValue(index)) {
            int resourceId = tintArray.getWrappedTypeArray().getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return tintArray.getColorStateList(index);
    }

    public static Drawable resolveDrawable(Context context, TypedArray array, int index) {
        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return array.getDrawable(index);
    }

    /**
     * fontScale is the user's text-size multiplier. A scale of 1.3 counts as large but not extra
     * large, and 2.0 or more counts as both.
     */
    public static boolean isLargeFont(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFont(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.fontScale >= 2.0f;
    }

}
