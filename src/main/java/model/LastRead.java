package model;

/**
 * The last read message index of a room, a row of talk_last_read.
 */
public class LastRead {
    public int roomIdx;
    public long lastRead;
}
