// Stands in for the reader vendor's LLRP extension (Dordavo): the block write settings of an AccessSpec.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;

public class DordavoAccessSpecConfiguration extends DordavoCustomParameter {

    private DordavoBlockWriteWordCount dordavoBlockWriteWordCount;
    private DordavoOpSpecRetryCount dordavoOpSpecRetryCount;

    public DordavoAccessSpecConfiguration() {
        super(DordavoSubtypes.DordavoAccessSpecConfiguration);
    }

    @Override
    protected void fields(DordavoFields f) {
        dordavoBlockWriteWordCount = f.param(dordavoBlockWriteWordCount, DordavoBlockWriteWordCount.class);
        dordavoOpSpecRetryCount = f.param(dordavoOpSpecRetryCount, DordavoOpSpecRetryCount.class);
    }

    public DordavoBlockWriteWordCount getDordavoBlockWriteWordCount() {
        return dordavoBlockWriteWordCount;
    }

    public void setDordavoBlockWriteWordCount(DordavoBlockWriteWordCount dordavoBlockWriteWordCount) {
        this.dordavoBlockWriteWordCount = dordavoBlockWriteWordCount;
    }

    public DordavoOpSpecRetryCount getDordavoOpSpecRetryCount() {
        return dordavoOpSpecRetryCount;
    }

    public void setDordavoOpSpecRetryCount(DordavoOpSpecRetryCount dordavoOpSpecRetryCount) {
        this.dordavoOpSpecRetryCount = dordavoOpSpecRetryCount;
    }
}
