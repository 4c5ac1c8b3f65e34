package com.dordavo.octane;

/**
 * Keepalive timeout listener.
 *
 */
public interface KeepaliveTimeoutListener
{
    /**
     * Triggered when keepalive timeout expires (no keepalives were
     * received in specified number of milliseconds).
     */
    void onKeepaliveTimeout();
}
