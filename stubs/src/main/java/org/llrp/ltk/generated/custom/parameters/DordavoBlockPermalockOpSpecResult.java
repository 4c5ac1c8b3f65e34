// Stands in for the reader vendor's LLRP extension (Dordavo): the result of a block permalock operation.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoSubtypes;

public class DordavoBlockPermalockOpSpecResult extends DordavoOpSpecResult {

    public DordavoBlockPermalockOpSpecResult() {
        super(DordavoSubtypes.DordavoBlockPermalockOpSpecResult);
    }
}
