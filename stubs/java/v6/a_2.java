package v6;

/**
 * Stand-in for IBM wmqtt's client interface (wmqtt is not served): the type MqttManager keeps its
 * client under. f_2 is the one implementation.
 */
public interface a_2 {
}
