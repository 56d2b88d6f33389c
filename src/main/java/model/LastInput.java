package model;

/**
 * The unsent text of a room, a row of talk_last_input.
 */
public class LastInput {
    public int roomIdx;
    public String lastInput;
}
