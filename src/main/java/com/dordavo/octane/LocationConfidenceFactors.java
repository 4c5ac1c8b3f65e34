/*
 * Holds a read count and a list of integers for a location report. getData returns the live list,
 * so additions through it change this object.
 */
package com.dordavo.octane;

import java.util.ArrayList;
import java.util.List;

/**
 * Confidence data of a location report.
 */
public class LocationConfidenceFactors {
    private short readCount;
    private List<Integer> data = new ArrayList<Integer>();

    public short getReadCount() {
        return readCount;
    }

    public void setReadCount(short readCount) {
        this.readCount = readCount;
    }

    public List<Integer> getData() {
        return data;
    }
}
