/*
 * Wraps a caller's FontResultCallback for TextAppearance.updateMeasureState. When the font
 * arrives, it first applies it to the captured TextPaint through applyTypeface, replacing the
 * interim fallback, and then forwards the typeface and the synchronous flag. Errors are forwarded
 * unchanged, leaving the fallback on the paint.
 */
package typography;

import android.graphics.Typeface;
import android.text.TextPaint;

import fonts.FontResultCallback;

public class TextAppearanceCallback extends FontResultCallback {

    public final TextAppearance textAppearance;
    public final TextPaint paint;
    public final FontResultCallback callback;

    public TextAppearanceCallback(TextAppearance textAppearance, TextPaint paint, FontResultCallback callback) {
        super(1);
        this.textAppearance = textAppearance;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public void onError(int reason) {
        callback.onError(reason);
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        textAppearance.applyTypeface(paint, typeface);
        callback.onFontRetrieved(typeface, fontResolvedSynchronously);
    }

}
