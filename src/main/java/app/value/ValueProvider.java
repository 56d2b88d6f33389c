/*
 * Exposes one String value three ways: a direct getter, a Tasks-API Task, and pushes to a
 * registered ValueListener.
 */
package app.value;

import com.google.android.gms.tasks.Task;

public interface ValueProvider {

    interface ValueListener {
        void onValue(String val);
    }

    void setListener(ValueListener listener);
    Task<String> getValueTask();
    String getValue();
}
