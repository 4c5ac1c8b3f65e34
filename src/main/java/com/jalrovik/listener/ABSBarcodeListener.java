package com.jalrovik.listener;

/**
 * This listener reacts when a new barcode has been retrieved from the reader
 */
@FunctionalInterface
public interface ABSBarcodeListener {


    /**
     * The barcode arrives as a plain Object, so implementations must check and cast it.
     */
    void barcodeReceived(Object barcodeObject);
}
