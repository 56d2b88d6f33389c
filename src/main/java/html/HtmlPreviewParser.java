package html;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import preview.UrlPreview;

/**
 * Fetches a web page and reads its Open Graph tags (og:image, og:title, og:description, og:url)
 * into a link preview. Call it off the main thread.
 */
public class HtmlPreviewParser {
    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("(property|name|content)\\s*=\\s*(\"[^\"]*\"|'[^']*')", Pattern.CASE_INSENSITIVE);

    /** A schemeless address is fetched over https. linkUrl falls back to the fetched address. */
    public UrlPreview parse(String address) throws Exception {
        String url = address.toLowerCase().contains("http") ? address : "https://" + address;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                page.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }

        UrlPreview preview = new UrlPreview();
        Matcher meta = META.matcher(page.toString("UTF-8"));
        while (meta.find()) {
            String property = null;
            String content = null;
            Matcher attr = ATTR.matcher(meta.group());
            while (attr.find()) {
                String value = attr.group(2).substring(1, attr.group(2).length() - 1);
                if (attr.group(1).equalsIgnoreCase("content")) {
                    content = value;
                } else {
                    property = value.toLowerCase();
                }
            }
            if ("og:image".equals(property)) {
                preview.imageUrl = content;
            } else if ("og:title".equals(property)) {
                preview.title = content;
            } else if ("og:description".equals(property)) {
                preview.content = content;
            } else if ("og:url".equals(property)) {
                preview.linkUrl = content;
            }
        }
        if (preview.linkUrl == null) {
            preview.linkUrl = url;
        }
        return preview;
    }
}
