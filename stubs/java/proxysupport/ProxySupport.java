package proxysupport;

/**
 * Stand-in for Play services auth's AuthProxy.ProxyApi implementation in the merged form the first
 * commit calls (a constructor taking the merged class's id; the served one has none).
 */
public class ProxySupport {

    public ProxySupport(int mergedClassId) {
    }
}
