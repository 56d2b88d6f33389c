package o4;

/**
 * Stand-in for a measurement SDK task (an obfuscated class of an SDK version that is not served):
 * the string and long reads of remote.RemoteServiceClient (b1_2 and c1_2 are the other reads). No
 * measurement service runs here, so it answers with no result.
 */
public class a1_2 implements Runnable {
    private final i0_2 receiver;

    public a1_2(j1_2 connector, i0_2 receiver, int which) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.send(null);
    }
}
