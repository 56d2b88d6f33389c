package listener;

/**
 * Stand-in for the event type that listener.Listener handles (an obfuscated library class,
 * unidentified).
 */
public class Event {
}
