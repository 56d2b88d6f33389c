package model;

/**
 * A local picture or video cover: its path and its size in pixels.
 */
public class ImageInfo {
    public String path;
    public int width;
    public int height;
}
