package textlayout;

import typography.PendingTypefaceCallback;

/**
 * Stand-in for the anonymous font target inside Material's CollapsingTextHelper (it has no name in
 * the served library): the target a PendingTypefaceCallback applies its typeface to, through the
 * helper that owns it.
 */
public class TypefaceTarget implements PendingTypefaceCallback.FontTarget {
    public TextLayoutHelper helper;
}
