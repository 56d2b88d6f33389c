package o4;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the measurement SDK's result receiver (an obfuscated class of an SDK version that
 * is not served): a task sends one Bundle, whose "r" entry is the result, and a reader waits for it
 * up to a bound.
 */
public class i0_2 {
    private final CountDownLatch received = new CountDownLatch(1);
    private volatile Bundle result;

    public void send(Bundle bundle) {
        result = bundle;
        received.countDown();
    }

    /** The Bundle sent, or null when none came within ms milliseconds. */
    public Bundle h(long ms) {
        try {
            received.await(ms, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result;
    }

    public String g(long ms) {
        return (String) O(h(ms), String.class);
    }

    /** The "r" entry of bundle as type, or null when there is none or it has another type. */
    public static Object O(Bundle bundle, Class type) {
        Object value = bundle == null ? null : bundle.get("r");
        return type.isInstance(value) ? value : null;
    }
}
