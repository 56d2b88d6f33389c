package app.pushlist.ui;

/**
 * One push message of the list; date is yyyyMMddHHmmss.
 */
public class PushListItem {
    public final String date;
    public final String imgUrl;
    public final String title;
    public final String content;
    public final String link;
    public final String msgTag;
    public final String labelCode;
    public final String mode;
    public final String opened;

    public PushListItem(String date, String imgUrl, String title, String content, String link, String msgTag, String labelCode, String mode, String opened) {
        this.date = date;
        this.imgUrl = imgUrl;
        this.title = title;
        this.content = content;
        this.link = link;
        this.msgTag = msgTag;
        this.labelCode = labelCode;
        this.mode = mode;
        this.opened = opened;
    }
}
