package com.dordavo.octane;

/**
 * Keepalive event.
 */
public class KeepaliveEvent {
}
