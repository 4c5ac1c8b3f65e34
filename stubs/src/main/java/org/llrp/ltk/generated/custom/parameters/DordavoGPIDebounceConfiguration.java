// Stands in for the reader vendor's LLRP extension (Dordavo): the debounce time of a GPI port.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoGPIDebounceConfiguration extends DordavoCustomParameter {

    private UnsignedShort gPIPortNum;
    private UnsignedInteger gPIDebounceTimerMSec;

    public DordavoGPIDebounceConfiguration() {
        super(DordavoSubtypes.DordavoGPIDebounceConfiguration);
    }

    @Override
    protected void fields(DordavoFields f) {
        gPIPortNum = f.u16(gPIPortNum);
        gPIDebounceTimerMSec = f.u32(gPIDebounceTimerMSec);
    }

    public UnsignedShort getGPIPortNum() {
        return gPIPortNum;
    }

    public void setGPIPortNum(UnsignedShort gPIPortNum) {
        this.gPIPortNum = gPIPortNum;
    }

    public UnsignedInteger getGPIDebounceTimerMSec() {
        return gPIDebounceTimerMSec;
    }

    public void setGPIDebounceTimerMSec(UnsignedInteger gPIDebounceTimerMSec) {
        this.gPIDebounceTimerMSec = gPIDebounceTimerMSec;
    }
}
