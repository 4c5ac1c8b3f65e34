/*
 * Callback interface receiving the DordavoReader and a ReaderStopEvent.
 */
package com.dordavo.octane;

public interface ReaderStopListener {

    void onReaderStop(DordavoReader reader, ReaderStopEvent ev);
}
