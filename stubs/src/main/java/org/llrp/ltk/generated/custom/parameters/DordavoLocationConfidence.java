// Stands in for the reader vendor's LLRP extension (Dordavo): the confidence of a location report.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedIntegerArray;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoLocationConfidence extends DordavoCustomParameter {

    private UnsignedShort readCount;
    private UnsignedIntegerArray confidenceData;

    public DordavoLocationConfidence() {
        super(DordavoSubtypes.DordavoLocationConfidence);
    }

    @Override
    protected void fields(DordavoFields f) {
        readCount = f.u16(readCount);
        confidenceData = f.u32Array(confidenceData);
    }

    public UnsignedShort getReadCount() {
        return readCount;
    }

    public void setReadCount(UnsignedShort readCount) {
        this.readCount = readCount;
    }

    public UnsignedIntegerArray getConfidenceData() {
        return confidenceData;
    }

    public void setConfidenceData(UnsignedIntegerArray confidenceData) {
        this.confidenceData = confidenceData;
    }
}
