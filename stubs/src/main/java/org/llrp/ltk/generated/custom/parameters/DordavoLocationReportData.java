// Stands in for the reader vendor's LLRP extension (Dordavo): the location of a tag.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.SignedInteger;
import org.llrp.ltk.types.UnsignedLong;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoLocationReportData extends DordavoCustomParameter {

    private SignedInteger locXCentimeters;
    private SignedInteger locYCentimeters;
    private UnsignedShort type;
    private UnsignedLong lastSeenTimestampUTC;
    private DordavoLocationConfidence dordavoLocationConfidence;

    public DordavoLocationReportData() {
        super(DordavoSubtypes.DordavoLocationReportData);
    }

    @Override
    protected void fields(DordavoFields f) {
        locXCentimeters = f.s32(locXCentimeters);
        locYCentimeters = f.s32(locYCentimeters);
        type = f.u16(type);
        lastSeenTimestampUTC = f.u64(lastSeenTimestampUTC);
        dordavoLocationConfidence = f.param(dordavoLocationConfidence, DordavoLocationConfidence.class);
    }

    public SignedInteger getLocXCentimeters() {
        return locXCentimeters;
    }

    public void setLocXCentimeters(SignedInteger locXCentimeters) {
        this.locXCentimeters = locXCentimeters;
    }

    public SignedInteger getLocYCentimeters() {
        return locYCentimeters;
    }

    public void setLocYCentimeters(SignedInteger locYCentimeters) {
        this.locYCentimeters = locYCentimeters;
    }

    public UnsignedShort getType() {
        return type;
    }

    public void setType(UnsignedShort type) {
        this.type = type;
    }

    public UnsignedLong getLastSeenTimestampUTC() {
        return lastSeenTimestampUTC;
    }

    public void setLastSeenTimestampUTC(UnsignedLong lastSeenTimestampUTC) {
        this.lastSeenTimestampUTC = lastSeenTimestampUTC;
    }

    public DordavoLocationConfidence getDordavoLocationConfidence() {
        return dordavoLocationConfidence;
    }

    public void setDordavoLocationConfidence(DordavoLocationConfidence dordavoLocationConfidence) {
        this.dordavoLocationConfidence = dordavoLocationConfidence;
    }
}
