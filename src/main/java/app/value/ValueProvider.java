package app.value;

import v4.Task;

public interface ValueProvider {

    interface ValueListener {
        void onValue(String val);
    }

    void setListener(ValueListener listener);
    Task<String> getValueTask();
    String getValue();
}
