// Stands in for the reader vendor's LLRP extension (Dordavo): the reduced power frequencies.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoReducedPowerMode;
import org.llrp.ltk.types.UnsignedShortArray;

public class DordavoReducedPowerFrequencyList extends DordavoCustomParameter {

    private DordavoReducedPowerMode reducedPowerMode;
    private UnsignedShortArray channelList;

    public DordavoReducedPowerFrequencyList() {
        super(DordavoSubtypes.DordavoReducedPowerFrequencyList);
    }

    @Override
    protected void fields(DordavoFields f) {
        reducedPowerMode = f.u16(reducedPowerMode, DordavoReducedPowerMode::new);
        channelList = f.u16Array(channelList);
    }

    public DordavoReducedPowerMode getReducedPowerMode() {
        return reducedPowerMode;
    }

    public void setReducedPowerMode(DordavoReducedPowerMode reducedPowerMode) {
        this.reducedPowerMode = reducedPowerMode;
    }

    public UnsignedShortArray getChannelList() {
        return channelList;
    }

    public void setChannelList(UnsignedShortArray channelList) {
        this.channelList = channelList;
    }
}
