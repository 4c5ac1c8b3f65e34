/*
 * Holds where a reader sits: its height, its X and Y position within the facility in centimetres,
 * and its orientation in degrees. Every field can be set without range checks.
 */
package com.dordavo.octane;

public class PlacementConfig {

    /**
     * Height and orientation are shorts, so values above 32767 cannot be stored; the X and Y
     * positions are ints.
     */
    private short heightCm;
    private int facilityXLocationCm;
    private int facilityYLocationCm;
    private short orientationDegrees;

    public short getHeightCm() {
        return heightCm;
    }

    public void setHeightCm(short heightCm) {
        this.heightCm = heightCm;
    }

    public int getFacilityXLocationCm() {
        return facilityXLocationCm;
    }

    public void setFacilityXLocationCm(int facilityXLocationCm) {
        this.facilityXLocationCm = facilityXLocationCm;
    }

    public int getFacilityYLocationCm() {
        return facilityYLocationCm;
    }

    public void setFacilityYLocationCm(int facilityYLocationCm) {
        this.facilityYLocationCm = facilityYLocationCm;
    }

    public short getOrientationDegrees() {
        return orientationDegrees;
    }

    public void setOrientationDegrees(short orientationDegrees) {
        this.orientationDegrees = orientationDegrees;
    }
}
