package com.dordavo.octane;

/**
 * Keepalive listener.
 */
public interface KeepaliveListener
{
    /**
     * Triggered after successful reception of keepalive message(s).
     * Event handling delegate.
     * @param reader DordavoReader driver instance that sent the event.
     * @param keepalive Information received with event.
     */
    void onKeepalive(DordavoReader reader, KeepaliveEvent keepalive);
}
