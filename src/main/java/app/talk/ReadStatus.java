package app.talk;

/**
 * The read reply; its presence is what the read handler tests.
 */
public class ReadStatus {
}
