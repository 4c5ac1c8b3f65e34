// Stands in for the reader vendor's LLRP extension (Dordavo): a QT get operation.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoSubtypes;

public class DordavoGetQTConfig extends DordavoAccessOpSpec {

    public DordavoGetQTConfig() {
        super(DordavoSubtypes.DordavoGetQTConfig);
    }
}
