package o4;

import android.os.Bundle;

/**
 * Stand-in for a measurement SDK task (an obfuscated class of an SDK version that is not served):
 * the ad-unit and property writes of remote.RemoteServiceClient. No measurement service runs
 * here, so nothing is sent.
 */
public class y0_2 implements Runnable {

    public y0_2(j1_2 connector, String name, int which) {
    }

    public y0_2(j1_2 connector, Bundle bundle) {
    }

    @Override
    public void run() {
    }
}
