package com.dordavo.octane;

/**
 * An event listener that is fired every time the Reader connection is closed.
 */
public interface ConnectionCloseListener
{
    /**
     * Called with the reader whose connection closed.
     */
    void onConnectionClose(DordavoReader reader, ConnectionCloseEvent event);
}
