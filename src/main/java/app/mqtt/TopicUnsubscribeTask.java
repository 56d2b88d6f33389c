/*
 * Drops one room's topic from the manager's topics and its mark from subscribedRooms, then passes
 * the topic to the client's D. It runs on its own thread, started by topicUnregisterReceiver. A
 * j_2 thrown by D is printed.
 */
package app.mqtt;

import v6.f_2;
import v6.j_2;

public class TopicUnsubscribeTask implements Runnable {

    public final MqttManager manager;
    public final int roomIdx;

    public TopicUnsubscribeTask(MqttManager manager, int roomIdx) {
        this.manager = manager;
        this.roomIdx = roomIdx;
    }

    @Override
    public void run() {

        try {

            String topic = "MQTT_CALSAREN_ROOM" + roomIdx;
            if (manager.topics != null) {
                for (String item : manager.topics) {
                    if (topic.equals(item)) {
                        manager.topics.remove(item);
                        // Breaking right after the removal avoids the
                        // ConcurrentModificationException that the next iteration would throw. If
                        // the same topic appears twice, only its first entry is removed.
                        break;
                    }
                }
            }
            if (manager.subscribedRooms != null) {
                // Deleting the mark lets topicRegisterReceiver start a new subscription for this
                // room later.
                manager.subscribedRooms.delete(roomIdx);
            }
            if (manager.client != null) {
                String[] topics_array = new String[1];
                topics_array[0] = topic;

                ((f_2) manager.client).D(topics_array);
            }

        } catch (j_2 ex) {

            ex.printStackTrace();

        }
    }
}
