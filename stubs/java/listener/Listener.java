package listener;

/**
 * Stand-in for an obfuscated event-handler interface of the Firebase/Play services libraries
 * (unidentified; no served class has this shape): handles one event.
 */
public interface Listener {
    void handle(Event event);
}
