/*
 * Holds a push message's header, body, footer and link as public text fields.
 */
package app.pushlist.data;

public class PushMessage {
    public String header;
    public String body;
    public String footer;
    public String link;

    public PushMessage(int i) {

    }
}
