package app.pushlist.ui;

/**
 * What the push list adapter is shown in.
 */
public interface ListHost {
}
