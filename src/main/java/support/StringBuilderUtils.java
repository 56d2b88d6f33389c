package support;

/**
 * Appends four strings to a builder in order.
 */
public final class StringBuilderUtils {
  /**
   * Null arguments append "null", as StringBuilder.append(String) does.
   */
  public static void appendAll(
      StringBuilder builder, String substring1, String substring2, String substring3, String substring4) {
    builder.append(substring1);
    builder.append(substring2);
    builder.append(substring3);
    builder.append(substring4);
  }
}
