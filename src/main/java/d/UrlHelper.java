package d;

/**
 * Joins a base address and a relative path with exactly one "/" between them.
 */
public class UrlHelper {
    public static String buildUrl(String base, String path) {
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return path.startsWith("/") ? base + path : base + "/" + path;
    }
}
