/*
 * Font-load callback that applies one resulting typeface to the TextLayoutHelper behind its host;
 * the host must be a TypefaceTarget, or applyFont throws ClassCastException. A successful load
 * applies the loaded typeface, and an error applies the typeface given at construction. Once
 * cancelled is set, applyFont returns without touching the helper, so a stale callback that fires
 * late has no effect. The typeface comparison uses references, so a different but equivalent
 * Typeface object still triggers a refresh.
 */
package typography;

import android.graphics.Typeface;

import fonts.FontResultCallback;

import textlayout.TextLayoutHelper;
import textlayout.TypefaceTarget;

// Applies a loaded typeface, falling back to the original one on error.
public final class PendingTypefaceCallback extends FontResultCallback {

    public final Typeface typeface;
    public final FontTarget host;

    public boolean cancelled;

    public PendingTypefaceCallback(FontTarget host, Typeface typeface) {
        super(1);
        this.typeface = typeface;
        this.host = host;
    }

    @Override
    public void onError(int reason) {
        applyFont(typeface);
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        applyFont(typeface);
    }

    public final void applyFont(Typeface correctedTypeface) {
        if (cancelled) {
            return;
        }
        // 대기 중인 콜백을 취소하고, 서체가 바뀐 경우에만 갱신한다.
        TypefaceTarget typefaceTarget = (TypefaceTarget) host;
        TextLayoutHelper layoutHelper = typefaceTarget.helper;
        PendingTypefaceCallback pendingTypefaceCallback = layoutHelper.fontCallback;
        if (pendingTypefaceCallback != null) {
            pendingTypefaceCallback.cancelled = true;
        }
        if (layoutHelper.typeface != correctedTypeface) {
            layoutHelper.typeface = correctedTypeface;
            typefaceTarget.helper.refresh();
        }
    }

    public interface FontTarget {
    }

}
