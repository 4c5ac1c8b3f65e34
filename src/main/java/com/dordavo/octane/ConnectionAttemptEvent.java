package com.dordavo.octane;

/**
 * This event occurs whenever the Reader is attempting to connect to a device.
 */
public class ConnectionAttemptEvent
{
    /**
     * Carries no data; the event itself marks one connection attempt.
     */
    public ConnectionAttemptEvent()
    {
    }
}
