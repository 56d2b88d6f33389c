package v6;

/**
 * Stand-in for IBM wmqtt's "not connected" exception (wmqtt is not served): a send while the
 * client has no connection.
 */
public class m_2 extends j_2 {
    public m_2(String message) {
        super(message);
    }
}
