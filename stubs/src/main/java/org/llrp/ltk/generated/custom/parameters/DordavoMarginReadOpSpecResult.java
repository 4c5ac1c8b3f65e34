// Stands in for the reader vendor's LLRP extension (Dordavo): the result of a margin read operation.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoSubtypes;

public class DordavoMarginReadOpSpecResult extends DordavoOpSpecResult {

    public DordavoMarginReadOpSpecResult() {
        super(DordavoSubtypes.DordavoMarginReadOpSpecResult);
    }
}
