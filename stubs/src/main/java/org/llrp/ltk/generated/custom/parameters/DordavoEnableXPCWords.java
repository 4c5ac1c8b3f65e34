// Stands in for the reader vendor's LLRP extension (Dordavo): the switch for XPC words in tag reports.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoXPCWordsMode;

public class DordavoEnableXPCWords extends DordavoCustomParameter {

    private DordavoXPCWordsMode xPCWordsMode;

    public DordavoEnableXPCWords() {
        super(DordavoSubtypes.DordavoEnableXPCWords);
    }

    @Override
    protected void fields(DordavoFields f) {
        xPCWordsMode = f.u16(xPCWordsMode, DordavoXPCWordsMode::new);
    }

    public DordavoXPCWordsMode getXPCWordsMode() {
        return xPCWordsMode;
    }

    public void setXPCWordsMode(DordavoXPCWordsMode xPCWordsMode) {
        this.xPCWordsMode = xPCWordsMode;
    }
}
