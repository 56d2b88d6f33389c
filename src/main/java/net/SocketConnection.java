/*
 * Transport over a java.net.Socket. connect must run first: it parses host and port from the
 * address and opens the socket, and until then the getters return null, close does nothing and the
 * half-close methods throw NullPointerException. The constructor's reflection probe sets the flag
 * that both half-close methods use to choose shutdown calls or stream closing.
 */
package net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

import transport.Transport;

public class SocketConnection implements Transport {
    public Socket socket = null;
    public static Class socketClass;
    public boolean shutdownInputSupported = false;

    @Override
    public void close() throws IOException {
        if (this.socket != null) this.socket.close();
    }

    @Override
    public void connect(String address, int timeout) throws IOException {
        // The host starts at index 6 and ends at the last ':' if that lies at index 6 or later,
        // else at the first '@': for "abcdefhost:80", ':' is at 10, giving host "host" and port
        // 80; with no usable separator, substring throws.
        int port = address.lastIndexOf(':');
        if (port < 6) port = address.indexOf('@');
        try {
            // TimeoutSocket bounds the connect at timeout seconds; if that class cannot be loaded,
            // a plain Socket connects with no bound.
            this.socket = new TimeoutSocket(address.substring(6, port), Integer.parseInt(address.substring(port + 1)), timeout * 1000);
        } catch (NoClassDefFoundError e) {
            this.socket = new Socket(address.substring(6, port), Integer.parseInt(address.substring(port + 1)));
        }
        // The read timeout gets 15 extra seconds, so timeout 10 gives 25000 ms; timeout 0 leaves
        // reads blocking indefinitely, and the connect then waits without limit too.
        if (timeout > 0) {
            this.socket.setSoTimeout((timeout + 15) * 1000);
        }
    }

    @Override
    public void closeInput() throws IOException {
        if (this.shutdownInputSupported) {
            this.socket.shutdownInput();
        } else {
            // Closing a socket's input stream closes the whole socket, not only its input side.
            this.socket.getInputStream().close();
        }
    }

    @Override
    public void closeOutput() throws IOException {
        try {
            // A 10-second linger makes a later close wait up to that long for unsent data; a
            // SocketException from setting it is ignored.
            this.socket.setSoLinger(true, 10);
        } catch (SocketException ex) {
        }
        if (this.shutdownInputSupported) {
            this.socket.shutdownOutput();
        } else {
            this.socket.getOutputStream().close();
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return this.socket == null ? null : this.socket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return this.socket == null ? null : this.socket.getOutputStream();
    }

    public SocketConnection() {
        try {
            // The Socket class is looked up once and cached in a static field shared by all
            // instances; a missing shutdownInput leaves the flag false.
            if (socketClass == null) {
                try {
                    socketClass = Class.forName("java.net.Socket");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
            }
            socketClass.getMethod("shutdownInput", (Class[]) null);
            this.shutdownInputSupported = true;
        } catch (NoSuchMethodException ex) {
        }
    }
}
