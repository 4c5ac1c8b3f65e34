// Stands in for the reader vendor's LLRP extension (Dordavo): the placement of the reader.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.SignedInteger;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoPlacementConfiguration extends DordavoCustomParameter {

    private UnsignedShort heightCm;
    private SignedInteger facilityXLocationCm;
    private SignedInteger facilityYLocationCm;
    private SignedShort orientationDegrees;

    public DordavoPlacementConfiguration() {
        super(DordavoSubtypes.DordavoPlacementConfiguration);
    }

    @Override
    protected void fields(DordavoFields f) {
        heightCm = f.u16(heightCm);
        facilityXLocationCm = f.s32(facilityXLocationCm);
        facilityYLocationCm = f.s32(facilityYLocationCm);
        orientationDegrees = f.s16(orientationDegrees);
    }

    public UnsignedShort getHeightCm() {
        return heightCm;
    }

    public void setHeightCm(UnsignedShort heightCm) {
        this.heightCm = heightCm;
    }

    public SignedInteger getFacilityXLocationCm() {
        return facilityXLocationCm;
    }

    public void setFacilityXLocationCm(SignedInteger facilityXLocationCm) {
        this.facilityXLocationCm = facilityXLocationCm;
    }

    public SignedInteger getFacilityYLocationCm() {
        return facilityYLocationCm;
    }

    public void setFacilityYLocationCm(SignedInteger facilityYLocationCm) {
        this.facilityYLocationCm = facilityYLocationCm;
    }

    public SignedShort getOrientationDegrees() {
        return orientationDegrees;
    }

    public void setOrientationDegrees(SignedShort orientationDegrees) {
        this.orientationDegrees = orientationDegrees;
    }
}
