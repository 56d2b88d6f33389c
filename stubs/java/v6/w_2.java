package v6;

/**
 * Stand-in for IBM wmqtt's simple callback interface (wmqtt is not served): told when the
 * connection is lost and when a message arrives on a subscribed topic.
 */
public interface w_2 {
    void connectionLost() throws Exception;

    void publishArrived(String topic, byte[] payload, int qos, boolean retained) throws Exception;
}
