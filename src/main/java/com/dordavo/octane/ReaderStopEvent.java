package com.dordavo.octane;

/**
 * This class contains data and attributes about each ReaderStopEvent issued by the reader.
 */
public class ReaderStopEvent { 
    /**
     * Has no fields, so listeners get no stop reason from it.
     */
    public ReaderStopEvent() {
    }
}
