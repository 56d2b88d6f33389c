package transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for IBM wmqtt's transport interface (wmqtt is not served): the connection a client
 * reads and writes MQTT packets on. Only what net.SocketConnection implements.
 */
public interface Transport {
    void connect(String spec, int timeoutSeconds) throws IOException;

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;

    void closeInput() throws IOException;

    void closeOutput() throws IOException;

    void close() throws IOException;
}
