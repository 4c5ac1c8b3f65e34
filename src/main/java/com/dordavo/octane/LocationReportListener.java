/*
 * Callback interface receiving the DordavoReader and one LocationReport.
 */
package com.dordavo.octane;

public interface LocationReportListener {

    void onLocationReported(DordavoReader reader, LocationReport report);
}
