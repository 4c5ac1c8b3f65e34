package com.dordavo.octane;

/**
 * GPI change listener.
 */
public interface GpiChangeListener
{
    /**
     * Triggers when GPIO event is detected.
     * @param reader Reader driver that sent the event.
     * @param gpi GPIO event.
     */
    void onGpiChanged(DordavoReader reader, GpiEvent gpi);
}
