// Stand-in: stands for the vendor push SDK's push-list keys. The values are the stand-in's own:
// BelnoVexManager writes its store and its getPushList reply with them.
package com.belnovex.android.dataset;

public class PushList {
    public static final String PUSHLIST = "pushlist";
    public static final String DATE = "date";
    public static final String IMGURL = "imgurl";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String LINK = "link";
    public static final String MSGTAG = "msgtag";
    public static final String LABELCODE = "labelcode";
    public static final String MODE = "mode";
    public static final String OPENED = "opened";
}
