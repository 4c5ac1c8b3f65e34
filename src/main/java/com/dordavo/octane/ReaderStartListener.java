package com.dordavo.octane;

/**
 * Defines the behavior of a reader start event listener.
 */
public interface ReaderStartListener {

    /**
     * This method will be called when the reader starts.
     *
     * @param reader Reader that started.
     * @param ev the summary of the event
     */
    void onReaderStart(DordavoReader reader, ReaderStartEvent ev);
}
