/*
 * Callback that takes the reader and one report of tags read.
 */
package com.dordavo.octane;

public interface TagReportListener {

    void onTagReported(DordavoReader reader, TagReport report);
}
