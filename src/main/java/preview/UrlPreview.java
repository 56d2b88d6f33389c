/*
 * Plain holder for the four preview texts with no logic of its own; every field starts out null
 * until a caller fills it.
 */
package preview;

/**
 * What a link preview shows: the page's image, title, description and address.
 */
public class UrlPreview {
    public String imageUrl;
    public String title;
    public String content;
    public String linkUrl;
}
