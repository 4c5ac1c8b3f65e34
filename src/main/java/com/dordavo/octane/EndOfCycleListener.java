package com.dordavo.octane;

/**
 * Provides notifications when a cycle ends.
 */
public interface EndOfCycleListener {
    /**
     * Called with the reader whose cycle has ended; carries no other data.
     */
    public void onEndOfCycle(DordavoReader reader);
}
