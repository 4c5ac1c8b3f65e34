package com.jalrovik.listener.gpio;

/**
 * This listener reacts when the GPI state changes for any port
 */
@FunctionalInterface
public interface ABSGPIChangeListener {

    /**
     * The event is mutable, so a listener can change its fields through the setters.
     */
    void stateGPIChanged(ABSGPIChangeEvent absGPIChangeEvent);
}
