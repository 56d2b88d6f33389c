/*
 * Socket that connects in its constructor, failing if connecting takes longer than timeout
 * milliseconds; zero means no limit.
 */
package net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TimeoutSocket extends Socket {
    public TimeoutSocket(String host, int port, int timeout) throws IOException {
        this.connect(new InetSocketAddress(host, port), timeout);
    }
}
