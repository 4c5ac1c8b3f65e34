package com.jalrovik.listener;

/**
 * As a functional interface it accepts a lambda, so adding a second abstract method would break
 * those callers.
 */
@FunctionalInterface
public interface ABSUHFReaderConnectionStatusListener {

    /**
     * This is method is called when the state between CONNECTED / DISCONNECTED for the ABSUHFReader gets changed
     *
     * @param isConnected flag which says if the reader is connected (TRUE) or not (FALSE)
     */
    void uhfReaderConnectionStatusChanged(boolean isConnected);
}
