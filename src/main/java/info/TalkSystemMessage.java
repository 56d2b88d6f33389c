package info;

import java.util.List;

/**
 * A system line of a chat room (join 2, leave 3, invite 4, other 1): who did it and, for an
 * invitation, whom.
 */
public class TalkSystemMessage {
    public int type;
    public String fromId;
    public String fromName;
    public List<String> toIds;
    public List<String> toNames;
}
