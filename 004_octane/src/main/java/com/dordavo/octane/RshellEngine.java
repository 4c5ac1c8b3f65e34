package com.dordavo.octane;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * The Rshell class opens a connection to a remote shell and is used to execute shell commands on the reader
 * */
public class RshellEngine {

    private Socket socket = null;

    private long timeoutMs;

    private void throwTimeoutException(String msg) throws OctaneSdkException {
        String outMsg = "An rshell timeout occurred while: " + msg;
        throw new OctaneSdkException(outMsg);
    }

    private boolean waitForString(String s, long timeout, String failString) throws OctaneSdkException {
        String str = "";
        byte[] buffer = new byte[1024];
        if (timeout < 0) throwTimeoutException("waiting for string" + s);

        long start = System.currentTimeMillis();
        try {
            InputStream stream = socket.getInputStream();
            while (true) {
                if (stream.available() > 0) {
                    int count = stream.read(buffer);
                    str += new String(Arrays.copyOf(buffer, count), Charset.forName("UTF-8"));
                    if (str.contains(s)) return true;
                    if ((failString != null) && (failString.length() > 0) && (str.contains(failString))) return false;
                }

                // check the timeout
                long now = System.currentTimeMillis();
                if (now - start >= timeout) {
                    break;
                }
            }
        } catch (IOException ex) {
            // an I/O failure is reported as a timeout below
        }
        throwTimeoutException("waiting for command reply");
        return false;
    }

    private String waitForCmdReply(long timeout) throws OctaneSdkException {
        byte[] buffer = new byte[1024];
        String reply = "";
        InputStream stream = null;
        try {
            stream = socket.getInputStream();
            if (timeout < 0) throwTimeoutException("waiting for command reply");

            long start = System.currentTimeMillis();
            while (true) {
                if (stream.available() > 0) {
                    int count = stream.read(buffer);
                    reply += new String(Arrays.copyOf(buffer, count), Charset.forName("UTF-8"));
                    if (reply.endsWith("\r\n > ")) {
                        return reply;
                    }
                }

                // check the timeout
                long now = System.currentTimeMillis();
                if (now - start >= timeout) {
                    break;
                }
            }
        } catch (IOException e) {
            // an I/O failure is reported as a timeout below
        }
        throwTimeoutException("Count not get socket input stream");
        return reply;
    }

    private void sendString(String s) throws OctaneSdkException {
        try {
            socket.getOutputStream().write(s.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            throw new OctaneSdkException("Could not send on rshell socket");
        }
    }

    public String send(String cmd) throws OctaneSdkException {
        sendString(cmd + "\n");
        String reply = waitForCmdReply(timeoutMs);
        return reply;
    }

    public void open(String address, String username, String password, int timeoutMs) throws OctaneSdkException {
        this.timeoutMs = timeoutMs;

        long start = System.currentTimeMillis();
        try {
            socket = new Socket(address, 23);
        } catch (IOException e) {
            throw new OctaneSdkException("Could not open rshell socket");
        }

        long now = System.currentTimeMillis();
        waitForString("login:", timeoutMs - (now - start), null);

        sendString(username + "\n");

        now = System.currentTimeMillis();
        waitForString("Password:", timeoutMs - (now - start), null);

        sendString(password + "\n");

        now = System.currentTimeMillis();
        waitForString(">", timeoutMs - (now - start), null);
    }

    public void close() throws OctaneSdkException {
        if (socket.isConnected()) {
            try {
                socket.close();
            } catch (IOException e) {
                throw new OctaneSdkException("Could not close rshell socket");
            }
        }
    }
}
