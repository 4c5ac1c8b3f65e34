// Stands in for the reader vendor's LLRP extension (Dordavo): the fixed transmit frequencies.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoFixedFrequencyMode;
import org.llrp.ltk.types.UnsignedShortArray;

public class DordavoFixedFrequencyList extends DordavoCustomParameter {

    private DordavoFixedFrequencyMode fixedFrequencyMode;
    private UnsignedShortArray channelList;

    public DordavoFixedFrequencyList() {
        super(DordavoSubtypes.DordavoFixedFrequencyList);
    }

    @Override
    protected void fields(DordavoFields f) {
        fixedFrequencyMode = f.u16(fixedFrequencyMode, DordavoFixedFrequencyMode::new);
        channelList = f.u16Array(channelList);
    }

    public DordavoFixedFrequencyMode getFixedFrequencyMode() {
        return fixedFrequencyMode;
    }

    public void setFixedFrequencyMode(DordavoFixedFrequencyMode fixedFrequencyMode) {
        this.fixedFrequencyMode = fixedFrequencyMode;
    }

    public UnsignedShortArray getChannelList() {
        return channelList;
    }

    public void setChannelList(UnsignedShortArray channelList) {
        this.channelList = channelList;
    }
}
