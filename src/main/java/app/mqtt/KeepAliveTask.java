/*
 * Runs on its own thread and, until interrupted, calls y on the shared client every five minutes
 * with "keepalive" as both the topic and the payload, at level 0. Missing clients are skipped.
 */
package app.mqtt;

import v6.f_2;
import v6.j_2;

public class KeepAliveTask implements Runnable {

    public final MqttManager manager;

    public KeepAliveTask(MqttManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

        try {

            while (!Thread.interrupted()) {

                try {

                    if (manager.client != null) {

                        String uid = "keepalive";
                        String msg = "keepalive";
                        ((f_2) manager.client).y(uid, msg.getBytes(), 0, false);

                    }

                } catch (j_2 e) {
                    e.printStackTrace();
                }

                // 5 * 60 * 1000 = 300000 ms. An interrupt during this sleep throws
                // InterruptedException, which the outer catch takes to end the loop.
                Thread.sleep(5 * 60 * 1000);

            }

        } catch (Exception e) {
            // stops when interrupted
        }
    }
}
