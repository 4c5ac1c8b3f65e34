package com.dordavo.octane;

/**
 * An event listener that is fired every time the Reader attempts to connect to a Reader device.
 */
public interface ConnectionAttemptListener
{
    /**
     * Called once per attempt, with the reader that is trying to connect.
     */
    void onConnectionAttempt(DordavoReader reader, ConnectionAttemptEvent event);
}
