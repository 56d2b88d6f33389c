package o4;

import android.os.Bundle;

import java.util.concurrent.Executor;

/**
 * Stand-in for the measurement SDK's service connector (an obfuscated class of an SDK version that
 * is not served). Its executor runs the posted tasks; c counts the event ids handed out without a
 * service. No measurement service runs here, so logged events go nowhere and reads get no answer.
 */
public class j1_2 {
    public final Executor a = Runnable::run;
    public long c;

    public void c(String origin, String name, Bundle params) {
        a.execute(new w0_2(this, origin, name, params));
    }
}
