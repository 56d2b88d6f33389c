/*
 * Reads a text appearance style and applies it to a TextPaint, getting the font resource from the
 * cache, synchronously, or asynchronously. updateDrawState sets color and shadow after
 * updateMeasureState has applied size, style and typeface. When the font is not cached,
 * updateMeasureState first applies the fallback from createTypeface, then starts fetchFont, whose
 * result reaches the paint through TextAppearanceCallback. typeface and fontLoaded are shared
 * across these paths: once fontLoaded is true, getFont returns the stored typeface without loading
 * again.
 */
package typography;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import fonts.FontResultCallback;

import com.google.android.material.R;

// Holds text appearance attributes and applies them to a TextPaint.
public class TextAppearance {

    public final float shadowRadius;
    public final float shadowDx;
    public final float shadowDy;
    public final ColorStateList shadowColor;
    public float textSize;
    public final ColorStateList textColor;
    public final int textStyle;
    public final int fontFamilyType;
    public final int fontResId;
    public final String fontFamilyName;
    public final float letterSpacing;
    public final boolean hasLetterSpacing;

    public Typeface typeface;
    public boolean fontLoaded = false;

    /**
     * i is the style resource id, and attributes the style leaves out keep the default passed to
     * each getter; for example, a style without a text size gives textSize 0.
     */
    public TextAppearance(Context context, int i) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, R.styleable.TextAppearance);
        textSize = obtainStyledAttributes.getDimension(0, 0);
        textColor = AppearanceUtils.resolveColorStateList(context, obtainStyledAttributes, 3);
        AppearanceUtils.resolveColorStateList(context, obtainStyledAttributes, 4);
        AppearanceUtils.resolveColorStateList(context, obtainStyledAttributes, 5);
        textStyle = obtainStyledAttributes.getInt(2, 0);
        fontFamilyType = obtainStyledAttributes.getInt(1, 1);
        // 12번 속성이 없으면 10번 속성에서 폰트를 읽는다.
        int i2 = obtainStyledAttributes.hasValue(12) ? 12 : 10;
        fontResId = obtainStyledAttributes.getResourceId(i2, 0);
        fontFamilyName = obtainStyledAttributes.getString(i2);
        obtainStyledAttributes.getBoolean(14, false);
        shadowColor = AppearanceUtils.resolveColorStateList(context, obtainStyledAttributes, 6);
        shadowDx = obtainStyledAttributes.getFloat(7, 0.0f);
        shadowDy = obtainStyledAttributes.getFloat(8, 0.0f);
        shadowRadius = obtainStyledAttributes.getFloat(9, 0.0f);
        // Recycling hands the TypedArray back to the system, so every read from it must happen
        // before this call.
        obtainStyledAttributes.recycle();

        if (Build.VERSION.SDK_INT >= 21) {
            TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(i, R.styleable.MaterialTextAppearance);
            hasLetterSpacing = obtainStyledAttributes2.hasValue(0);
            letterSpacing = obtainStyledAttributes2.getFloat(0, 0f);
            obtainStyledAttributes2.recycle();
        } else {
            hasLetterSpacing = false;
            letterSpacing = 0f;
        }
    }

    /**
     * Fills typeface only while it is still null. It tries the family name with textStyle first,
     * then the generic family chosen by fontFamilyType (1 sans-serif, 2 serif, 3 monospace,
     * anything else default), also combined with textStyle.
     */
    public final void createTypeface() {
        if (typeface == null && fontFamilyName != null) {
            typeface = Typeface.create(fontFamilyName, textStyle);// try to load the font family
        }
        if (typeface == null) {
            switch (fontFamilyType) {
                case 1:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeface = Typeface.SERIF;
                    break;
                case 3:
                    typeface = Typeface.MONOSPACE;
                    break;
                default:
                    typeface = Typeface.DEFAULT;
                    break;
            }
            typeface = Typeface.create(typeface, textStyle);
        }
    }

    /**
     * Synchronous load: once fontLoaded is set it returns the stored typeface. Otherwise it tries
     * ResourcesCompat.getFont for fontResId unless the context is restricted, then always runs
     * createTypeface as a fallback and sets fontLoaded, so later calls do no work.
     */
    public Typeface getFont(Context context) {
        if (fontLoaded) {
            return typeface;
        }
        if (!context.isRestricted()) {
            try {
                int i = fontResId;
                Typeface loaded = context.isRestricted() ? null : ResourcesCompat.getFont(context, i);
                // A null result clears typeface, so createTypeface below rebuilds it from the
                // family name or the generic family.
                typeface = loaded;
                if (loaded != null) {
                    typeface = Typeface.create(loaded, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException unused) {// fall back to the default typeface below
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
            }
        }
        createTypeface();
        fontLoaded = true;
        return typeface;
    }

    /**
     * Reports the font to fontCallback. A cached font, or a fontResId of 0, is reported at once
     * with fontResolvedSynchronously set to true. Otherwise the request goes to
     * ResourcesCompat.getFont, and the anonymous FontCallback either reports false on success or
     * passes the failure reason to onError.
     */
    public void fetchFont(Context context, final FontResultCallback fontCallback) {
        if (hasFontResource(context)) {// 폰트 리소스를 바로 불러올 수 있는지 확인한다.
            getFont(context);
        } else {// 기본 서체를 만든다.
            createTypeface();
        }
        if (fontResId == 0) {
            fontLoaded = true;
        }
        if (fontLoaded) {// typeface is found or font missing.
            fontCallback.onFontRetrieved(typeface, true);
            return;
        }
        try {// define callback to handle async font request.
            ResourcesCompat.FontCallback callback = new ResourcesCompat.FontCallback() {
                @Override
                public void onFontRetrievalFailed(int reason) {
                    fontLoaded = true;
                    fontCallback.onError(reason);
                }
                @Override
                public void onFontRetrieved(Typeface typeface) {
                    TextAppearance textAppearance = TextAppearance.this;
                    textAppearance.typeface = Typeface.create(typeface, textAppearance.textStyle);
                    fontLoaded = true;
                    fontCallback.onFontRetrieved(textAppearance.typeface, false);
                }
            };
            // A restricted context cannot load resources, so the failure is sent through the same
            // callback, and fontLoaded is set in onFontRetrievalFailed.
            if (context.isRestricted()) {
                callback.callbackFailAsync(-4, null);
            } else {
                ResourcesCompat.getFont(context, fontResId, callback, null);
            }
        } catch (Resources.NotFoundException e) {
            fontLoaded = true;
            fontCallback.onError(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
            fontLoaded = true;
            fontCallback.onError(-3);
        }
    }

    /**
     * True only when the font resource is already in ResourcesCompat's cache and can be used
     * without waiting. A restricted context or a fontResId of 0 always gives false.
     */
    public final boolean hasFontResource(Context context) {
        return (context.isRestricted() || fontResId == 0 ? null : ResourcesCompat.getCachedFont(context, fontResId)) != null;
    }

    public void updateDrawState(Context context, TextPaint textPaint, FontResultCallback fontCallback) {
        updateMeasureState(context, textPaint, fontCallback);
        ColorStateList colorStateList = textColor;
        textPaint.setColor(colorStateList != null ? colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor()) : -16777216);
        float f = shadowRadius;
        float f2 = shadowDx;
        float f3 = shadowDy;
        ColorStateList colorStateList2 = shadowColor;
        textPaint.setShadowLayer(f, f2, f3, colorStateList2 != null ? colorStateList2.getColorForState(textPaint.drawableState, colorStateList2.getDefaultColor()) : 0);
    }

    public void updateMeasureState(Context context, TextPaint textPaint, FontResultCallback fontCallback) {
        if (hasFontResource(context)) {
            applyTypeface(textPaint, getFont(context));
        } else {// 불러올 동안 기본 서체를 먼저 적용한다.
            createTypeface();// Typeface 객체를 만든다.
            applyTypeface(textPaint, typeface);
            fetchFont(context, new TextAppearanceCallback(this, textPaint, fontCallback));// 폰트를 비동기로 불러온다.
        }
    }

    /**
     * Only the style bits the typeface lacks are simulated. With textStyle bold-italic (3) and a
     * bold typeface (1), i is 3 & ~1 = 2, so fake bold stays off and the text is skewed by -0.25
     * for italic.
     */
    public void applyTypeface(TextPaint textPaint, Typeface typeface) {
        textPaint.setTypeface(typeface);
        int i = textStyle & (~typeface.getStyle());
        textPaint.setFakeBoldText((i & 1) != 0);
        textPaint.setTextSkewX((i & 2) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(textSize);
        if (Build.VERSION.SDK_INT >= 21 && hasLetterSpacing) {
            textPaint.setLetterSpacing(letterSpacing);
        }
    }

}
