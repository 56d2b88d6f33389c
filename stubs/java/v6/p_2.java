package v6;

/**
 * Stand-in for IBM wmqtt's persistence exception (wmqtt is not served), thrown by disconnect.
 */
public class p_2 extends j_2 {
    public p_2(Throwable cause) {
        super(cause);
    }
}
