package v6;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Stand-in for IBM wmqtt's MQTT client (wmqtt is not served): the work is handed to Eclipse Paho.
 * It takes wmqtt's connection spec "tcp://host@port". Only the members the app calls: n connect,
 * B subscribe, D unsubscribe, y publish, q disconnect, C terminate, and the callback field R.
 */
public class f_2 implements a_2 {
    public w_2 R;

    private final String serverUri;
    private MqttClient client;

    /**
     * The persistence argument is ignored here: n keeps in-flight messages only in Paho's
     * MemoryPersistence, so they do not outlive the process, whereas wmqtt's client stores them
     * through the persistence object it is given.
     */
    public f_2(String spec, Object persistence) {
        int at = spec.lastIndexOf('@');
        serverUri = at < 0 ? spec : spec.substring(0, at) + ":" + spec.substring(at + 1);
    }

    /** Connects; a null client id is sent as an empty one. */
    public void n(String clientId, boolean cleanStart, short keepAliveSeconds) throws j_2 {
        try {
            client = new MqttClient(serverUri, clientId == null ? "" : clientId, new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    try {
                        if (R != null) R.connectionLost();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    try {
                        if (R != null) R.publishArrived(topic, message.getPayload(), message.getQos(), message.isRetained());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(cleanStart);
            options.setKeepAliveInterval(keepAliveSeconds);
            client.connect(options);
        } catch (MqttException e) {
            throw new j_2(e);
        }
    }

    public void B(String[] topics, int[] qos) throws j_2 {
        try {
            connected().subscribe(topics, qos);
        } catch (MqttException e) {
            throw new j_2(e);
        }
    }

    public void D(String[] topics) throws j_2 {
        try {
            connected().unsubscribe(topics);
        } catch (MqttException e) {
            throw new j_2(e);
        }
    }

    public void y(String topic, byte[] payload, int qos, boolean retained) throws j_2 {
        try {
            connected().publish(topic, payload, qos, retained);
        } catch (MqttException e) {
            throw new j_2(e);
        }
    }

    public void q() throws p_2 {
        try {
            if (client != null && client.isConnected()) client.disconnect();
        } catch (MqttException e) {
            throw new p_2(e);
        }
    }

    public void C() {
        try {
            if (client != null) client.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private MqttClient connected() throws m_2 {
        if (client == null || !client.isConnected()) throw new m_2("not connected");
        return client;
    }
}
