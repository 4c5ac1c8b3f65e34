// Stands in for the reader vendor's LLRP extension (Dordavo): the result of an authenticate operation.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.BitArray_HEX;

public class DordavoAuthenticateOpSpecResult extends DordavoOpSpecResult {

    private BitArray_HEX response;

    public DordavoAuthenticateOpSpecResult() {
        super(DordavoSubtypes.DordavoAuthenticateOpSpecResult);
    }

    @Override
    protected void fields(DordavoFields f) {
        super.fields(f);
        response = f.bitArrayHex(response);
    }

    public BitArray_HEX getResponse() {
        return response;
    }

    public void setResponse(BitArray_HEX response) {
        this.response = response;
    }
}
