package com.dordavo.octane;

/**
 * An event listener that is fired every time the Reader detects a connection has been lost.
 */
public interface ConnectionLostListener
{
    /**
     * @param reader that was connected, and detected a lost connection.
     */
    public void onConnectionLost(DordavoReader reader);
}
