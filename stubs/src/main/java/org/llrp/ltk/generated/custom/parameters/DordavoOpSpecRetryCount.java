// Stands in for the reader vendor's LLRP extension (Dordavo): the retry count of operations.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoOpSpecRetryCount extends DordavoCustomParameter {

    private UnsignedShort retryCount;

    public DordavoOpSpecRetryCount() {
        super(DordavoSubtypes.DordavoOpSpecRetryCount);
    }

    @Override
    protected void fields(DordavoFields f) {
        retryCount = f.u16(retryCount);
    }

    public void setRetryCount(UnsignedShort retryCount) {
        this.retryCount = retryCount;
    }
}
