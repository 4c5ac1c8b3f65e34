/*
 * Holds one location report for a tag: an EPC, a timestamp, an X/Y position in centimetres,
 * confidence factors and a report type. Outside the package it is read-only, because the
 * constructor is package-private and the setters are protected, so only package code or subclasses
 * fill it in.
 */
package com.dordavo.octane;

public class LocationReport {

    private TagData epc;
    private DordavoTimestamp timestamp;
    private int locationXCm;
    private int locationYCm;
    /**
     * Starts as an empty object rather than null, so getConfidenceFactors returns non-null unless
     * a setter passes null.
     */
    private LocationConfidenceFactors confidenceFactors = new LocationConfidenceFactors();
    private LocationReportType reportType;

    LocationReport() {
    }

    public TagData getEpc() {
        return epc;
    }

    protected void setEpc(TagData epc) {
        this.epc = epc;
    }

    public DordavoTimestamp getTimestamp() {
        return timestamp;
    }

    protected void setTimestamp(DordavoTimestamp timestamp) {
        this.timestamp = timestamp;
    }

    public int getLocationXCm() {
        return locationXCm;
    }

    protected void setLocationXCm(int locationXCm) {
        this.locationXCm = locationXCm;
    }

    public int getLocationYCm() {
        return locationYCm;
    }

    protected void setLocationYCm(int locationYCm) {
        this.locationYCm = locationYCm;
    }

    public LocationConfidenceFactors getConfidenceFactors() {
        return confidenceFactors;
    }

    protected void setConfidenceFactors(LocationConfidenceFactors confidenceFactors) {
        this.confidenceFactors = confidenceFactors;
    }

    public LocationReportType getReportType() {
        return reportType;
    }

    protected void setReportType(LocationReportType reportType) {
        this.reportType = reportType;
    }
}
