package mapper;

/**
 * Row cases of the chat list: a view type from TalkViewHolder.getMessageType (1 system, 2 message,
 * 3 image, 4 media, 5 emoticon, 6 sticker, 7 reply), or a system message type (1 other, 2 join,
 * 3 leave, 4 invite), gives the case one below it, so system rows and other system messages are
 * case 0.
 */
public class MessageTypeMapper {
    public static int getCategory(int type) {
        return type - 1;
    }
}
