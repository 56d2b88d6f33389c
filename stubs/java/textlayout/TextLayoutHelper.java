package textlayout;

import android.graphics.Typeface;
import android.text.TextPaint;

import typography.PendingTypefaceCallback;

/**
 * Stand-in for Material's CollapsingTextHelper as typography.PendingTypefaceCallback reads it (its
 * font callback and typeface are private in the served class): it keeps the pending font callback
 * and the typeface, and refresh applies that typeface to the paint it draws its text with.
 */
public class TextLayoutHelper {
    public final TextPaint paint = new TextPaint();
    public PendingTypefaceCallback fontCallback;
    public Typeface typeface;

    public void refresh() {
        paint.setTypeface(typeface);
    }
}
