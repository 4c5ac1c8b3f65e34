package com.dordavo.octane;

/**
 * This event occurs whenever the Reader connection is closed.
 */
public class ConnectionCloseEvent
{
    /**
     * Carries no data; the event itself marks the close.
     */
    public ConnectionCloseEvent()
    {
    }
}
