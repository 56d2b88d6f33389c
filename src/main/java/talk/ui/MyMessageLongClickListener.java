/*
 * Adds nothing, so a long press on an own message behaves exactly as on a received one.
 */
package talk.ui;

/**
 * A long press on an own message's text: as on a received one.
 */
public class MyMessageLongClickListener extends OtherMessageLongClickListener {
    public MyMessageLongClickListener(TalkViewHolder holder) {
        super(holder);
    }
}
