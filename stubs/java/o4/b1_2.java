package o4;

/**
 * Stand-in for a measurement SDK task (an obfuscated class of an SDK version that is not served):
 * the user-property read of remote.RemoteServiceClient; it answers as a1_2 does.
 */
public class b1_2 extends a1_2 {

    public b1_2(j1_2 connector, String origin, String prefix, boolean includeInternal, i0_2 receiver) {
        super(connector, receiver, 0);
    }
}
