/*
 * Listener whose handle method throws NullPointerException for every event, null or not; one
 * shared instance is exposed for reuse.
 */
package app.listener.fail;

import java.util.Objects;

import listener.Event;
import listener.Listener;

public final class FailingListener implements Listener {

  public static final Listener instance = new FailingListener();

  /** Always fails with a NullPointerException. */
  @Override
  @SuppressWarnings("unused")
  public final void handle(final Event failure) {
    Objects.requireNonNull(failure);
    // Reached only with a non-null event, and throws here.
    Objects.requireNonNull(null);
    throw null;
  }
}
