package v6;

/**
 * Stand-in for IBM wmqtt's MQTT exception (wmqtt is not served).
 */
public class j_2 extends Exception {
    public j_2(Throwable cause) {
        super(cause);
    }

    public j_2(String message) {
        super(message);
    }
}
