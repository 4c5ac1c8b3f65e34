// Stands in for the reader vendor's LLRP extension (Dordavo): the Dordavo data asked for in a GET_READER_CONFIG.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoRequestedDataType;

public class DordavoRequestedData extends DordavoCustomParameter {

    private DordavoRequestedDataType requestedData;

    public DordavoRequestedData() {
        super(DordavoSubtypes.DordavoRequestedData);
    }

    @Override
    protected void fields(DordavoFields f) {
        requestedData = f.u16(requestedData, DordavoRequestedDataType::new);
    }

    public void setRequestedData(DordavoRequestedDataType requestedData) {
        this.requestedData = requestedData;
    }
}
