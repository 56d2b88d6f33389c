package tasks;

/**
 * Stand-in for an obfuscated library task runner (unidentified, not served): only what
 * support.DispatchTask calls, its lock and the switch that enables or disables it.
 */
public class TaskRunner {
    public static final Object LOCK = new Object();
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        synchronized (LOCK) {
            this.enabled = enabled;
        }
    }
}
