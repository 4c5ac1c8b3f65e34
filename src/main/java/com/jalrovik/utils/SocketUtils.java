package com.jalrovik.utils;

import java.io.IOException;
import java.net.ServerSocket;

public class SocketUtils {

    private SocketUtils() {
        //to hide the implicit public one
    }

    /**
     * Returns a TCP port that is free on this machine at the time of the call.
     *
     * @throws IllegalStateException if no port could be opened
     */
    public static int findAvailableTCPPort() {
        // Port 0 lets the operating system choose. The socket is closed on return, so another
        // process may take the port before the caller uses it.
        try (ServerSocket serverSocket = new ServerSocket(0)) {
            return serverSocket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException("No available TCP port", e);
        }
    }

}
