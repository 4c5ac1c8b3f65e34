// Stands in for the reader vendor's LLRP extension (Dordavo): the mode of a GPO port.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoAdvancedGPOMode;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoAdvancedGPOConfiguration extends DordavoCustomParameter {

    private UnsignedShort gPOPortNum;
    private DordavoAdvancedGPOMode gPOMode;
    private UnsignedInteger gPOPulseDurationMSec;

    public DordavoAdvancedGPOConfiguration() {
        super(DordavoSubtypes.DordavoAdvancedGPOConfiguration);
    }

    @Override
    protected void fields(DordavoFields f) {
        gPOPortNum = f.u16(gPOPortNum);
        gPOMode = f.u16(gPOMode, DordavoAdvancedGPOMode::new);
        gPOPulseDurationMSec = f.u32(gPOPulseDurationMSec);
    }

    public UnsignedShort getGPOPortNum() {
        return gPOPortNum;
    }

    public void setGPOPortNum(UnsignedShort gPOPortNum) {
        this.gPOPortNum = gPOPortNum;
    }

    public DordavoAdvancedGPOMode getGPOMode() {
        return gPOMode;
    }

    public void setGPOMode(DordavoAdvancedGPOMode gPOMode) {
        this.gPOMode = gPOMode;
    }

    public UnsignedInteger getGPOPulseDurationMSec() {
        return gPOPulseDurationMSec;
    }

    public void setGPOPulseDurationMSec(UnsignedInteger gPOPulseDurationMSec) {
        this.gPOPulseDurationMSec = gPOPulseDurationMSec;
    }
}
