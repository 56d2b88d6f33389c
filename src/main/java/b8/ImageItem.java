package b8;

import java.io.Serializable;

/**
 * One picture of the image viewer, passed in its "IMGLIST" extra.
 */
public class ImageItem implements Serializable {
    public String url;
}
