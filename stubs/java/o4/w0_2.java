package o4;

import android.os.Bundle;

/**
 * Stand-in for a measurement SDK task (an obfuscated class of an SDK version that is not served):
 * the conditional-property read, or an event or property write, of remote.RemoteServiceClient.
 * No measurement service runs here, so a write goes nowhere and a read gets no result.
 */
public class w0_2 implements Runnable {
    private final i0_2 receiver;

    public w0_2(j1_2 connector, String origin, String name, i0_2 receiver) {
        this.receiver = receiver;
    }

    public w0_2(j1_2 connector, String origin, String name, Bundle params) {
        this.receiver = null;
    }

    @Override
    public void run() {
        if (receiver != null) {
            receiver.send(null);
        }
    }
}
