package fonts;

import android.graphics.Typeface;

/**
 * Stand-in for Material's TextAppearanceFontCallback in the merged form its callers use
 * (a constructor taking the merged class's id; the served class has none): a font load reports
 * the typeface it got or the reason it failed.
 */
public abstract class FontResultCallback {

    public FontResultCallback(int mergedClassId) {
    }

    public abstract void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously);

    public abstract void onError(int reason);
}
