/*
 * Holds one direction event for a tag: its EPC, first-seen and last-read times and sectors, the
 * report type and the population status. The constructor and setters are package-private, so only
 * code in this package builds and fills a report, while listeners read it through the public
 * getters. Any field that is never set keeps its default below, null for objects and 0 for
 * sectors. toString renders every field as a labelled block of lines.
 */
package com.dordavo.octane;

/**
 * Contains direction information about a tag.
 */
public class DirectionReport {
    /**
     * Package-private, so reports are created only inside this package and start with every field
     * at its default.
     */
    DirectionReport() {
    }

    void setEpc(TagData epc) {
        this.epc = epc;
    }

    void setFirstSeenTime(DordavoTimestamp pTimestamp) {
        this.firstSeenTime = pTimestamp;
    }

    void setLastReadTime(DordavoTimestamp pTimestamp) {
        this.lastReadTime = pTimestamp;
    }

    void setFirstSeenSector(short firstSeenSector) {
        this.firstSeenSector = firstSeenSector;
    }

    void setLastReadSector(short lastReadSector) {
        this.lastReadSector = lastReadSector;
    }

    void setReportType(DirectionReportType directionReportType) {
        this.reportType = directionReportType;
    }

    void setTagPopulationStatus(DirectionTagPopulationStatus directionTagPopulationStatus) {
        this.tagPopulationStatus = directionTagPopulationStatus;
    }

    public TagData getEpc() {
        return epc;
    }

    public DordavoTimestamp getFirstSeenTime() {
        return firstSeenTime;
    }

    public DordavoTimestamp getLastReadTime() {
        return lastReadTime;
    }

    public short getFirstSeenSector() {
        return firstSeenSector;
    }

    public short getLastReadSector() {
        return lastReadSector;
    }

    public DirectionReportType getReportType() {
        return reportType;
    }

    public DirectionTagPopulationStatus getTagPopulationStatus() {
        return tagPopulationStatus;
    }

    private TagData epc = null;
    private DordavoTimestamp firstSeenTime = null;
    private DordavoTimestamp lastReadTime = null;
    /**
     * Sectors are primitive shorts, so an unset sector reads as 0 rather than null, and toString
     * prints 0 instead of NULL.
     */
    private short firstSeenSector = 0;
    private short lastReadSector = 0;
    private DirectionReportType reportType = null;
    private DirectionTagPopulationStatus tagPopulationStatus = null;

    public String toString() {
        // Uses the platform line separator, so lines end with \n or \r\n depending on the system
        // running the code.
        final String LINE_ENDING = System.getProperty("line.separator");
        final String NULL_STR = "NULL";


        // The capacity of 300 is only a sizing hint, and longer output simply grows the builder.
        StringBuilder reportString = new StringBuilder(300);

        reportString.append("DIRECTION REPORT:").append(LINE_ENDING);
        reportString.append("--------------------------------------------------").append(LINE_ENDING);


        String value = (null == this.epc) ? NULL_STR : this.epc.toString();
        reportString.append("epc: ").append(value).append(LINE_ENDING);

        // Both timestamps are null-checked because their setters may never have been called, and a
        // set one prints in its local date-time form.
        value = (null == this.firstSeenTime) ? NULL_STR : this.firstSeenTime.getLocalDateTime().toString();
        reportString.append("firstSeenTime: ").append(value).append(LINE_ENDING);

        value = (null == this.lastReadTime) ? NULL_STR : this.lastReadTime.getLocalDateTime().toString();
        reportString.append("lastReadTime: ").append(value).append(LINE_ENDING);

        reportString.append("firstSeenSector: ").append(this.firstSeenSector).append(LINE_ENDING);

        reportString.append("lastReadSector: ").append(this.lastReadSector).append(LINE_ENDING);

        value = (null == this.reportType) ? NULL_STR : this.reportType.toString();
        reportString.append("reportType: ").append(value).append(LINE_ENDING);

        value = (null == this.tagPopulationStatus) ? NULL_STR : this.tagPopulationStatus.toString();
        reportString.append("tagPopulationStatus: ").append(value).append(LINE_ENDING);


        return reportString.toString();
    }
}
