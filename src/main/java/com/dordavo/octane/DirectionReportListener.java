package com.dordavo.octane;

/**
 * Provides notifications when direction data is reported.
 */
public interface DirectionReportListener {
    /**
     * Receives the reader that produced the report along with the report itself.
     */
    public void onDirectionReported(DordavoReader reader, DirectionReport report);
}
