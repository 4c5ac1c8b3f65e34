// Stands in for the reader vendor's LLRP extension (Dordavo): the result of a set-QT operation.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoSubtypes;

public class DordavoSetQTConfigOpSpecResult extends DordavoOpSpecResult {

    public DordavoSetQTConfigOpSpecResult() {
        super(DordavoSubtypes.DordavoSetQTConfigOpSpecResult);
    }
}
