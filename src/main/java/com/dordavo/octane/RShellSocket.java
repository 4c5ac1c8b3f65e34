/*
 * Shell connection contract: connect, send a command for a String reply, and close.
 */
package com.dordavo.octane;

public interface RShellSocket {
    boolean isConnected();

    void Connect() throws OctaneSdkException;

    String Send(String command) throws OctaneSdkException;

    void Close() throws OctaneSdkException;
}
