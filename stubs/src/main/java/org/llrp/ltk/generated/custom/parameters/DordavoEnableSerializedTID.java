// Stands in for the reader vendor's LLRP extension (Dordavo): the switch for the serialized TID in tag reports.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoSerializedTIDMode;

public class DordavoEnableSerializedTID extends DordavoCustomParameter {

    private DordavoSerializedTIDMode serializedTIDMode;

    public DordavoEnableSerializedTID() {
        super(DordavoSubtypes.DordavoEnableSerializedTID);
    }

    @Override
    protected void fields(DordavoFields f) {
        serializedTIDMode = f.u16(serializedTIDMode, DordavoSerializedTIDMode::new);
    }

    public DordavoSerializedTIDMode getSerializedTIDMode() {
        return serializedTIDMode;
    }

    public void setSerializedTIDMode(DordavoSerializedTIDMode serializedTIDMode) {
        this.serializedTIDMode = serializedTIDMode;
    }
}
