/*
 * Records one room's topic in the manager's shared state and passes it to the client's B at level
 * 2, e.g. room 9 gives "MQTT_CALSAREN_ROOM9". It runs on its own thread, started by
 * topicRegisterReceiver.
 */
package app.mqtt;

import v6.f_2;
import v6.j_2;

public class TopicSubscribeTask implements Runnable {

    public final MqttManager manager;
    public final int roomIdx;

    public TopicSubscribeTask(MqttManager manager, int roomIdx) {
        this.manager = manager;
        this.roomIdx = roomIdx;
    }

    @Override
    public void run() {

        int[] qos = {2};
        String topic = "MQTT_CALSAREN_ROOM" + roomIdx;
        // The topic and its mark of 1 are recorded before B is called, so they remain even when
        // the client is null or B throws j_2.
        if (manager.topics != null) {
            manager.topics.add(topic);
        }
        if (manager.subscribedRooms != null) {
            manager.subscribedRooms.put(roomIdx, 1);
        }
        try {
            if (manager.client != null) {
                String[] topics_array = new String[1];
                topics_array[0] = topic;
                ((f_2) manager.client).B(topics_array, qos);
            }
        } catch (j_2 ex) {
            ex.printStackTrace();
        }
    }
}
