/*
 * Five constant arrays of integer IDs, each in ascending numeric order; baseAttrs and dividerAttrs
 * begin with the same ID, while their other entries differ.
 */
package styleable;

public final class StyleableIds {
  public static final int[] baseAttrs = {16843173, 16843551, 2130968623};
  public static final int[] layoutAttrs = {
    2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982
  };
  public static final int[] paddingAttrs = {
    16844082, 16844083, 16844095, 16844143, 16844144, 2130968974, 2130968983, 2130968984,
    2130968985, 2130969576
  };
  public static final int[] textAttrs = {
    16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
    16844048, 16844049, 16844050, 16844051
  };
  public static final int[] dividerAttrs = {16843173, 16844052};
}
