/*
 * Calls q on manager.client when one is set and prints any p_2 it throws, then clears
 * manager.client whether or not that call failed.
 */
package app.mqtt;

import v6.f_2;
import v6.p_2;

public class DisconnectTask implements Runnable {

    public final MqttManager manager;

    public DisconnectTask(MqttManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

        if (manager.client != null) {
            try {
                ((f_2) manager.client).q();
            } catch (p_2 e) {
                e.printStackTrace();
            }
        }
        manager.client = null;

    }
}
