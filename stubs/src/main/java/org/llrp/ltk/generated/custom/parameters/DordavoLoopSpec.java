// Stands in for the reader vendor's LLRP extension (Dordavo): the loop count of an ROSpec.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedInteger;

public class DordavoLoopSpec extends DordavoCustomParameter {

    private UnsignedInteger loopCount;

    public DordavoLoopSpec() {
        super(DordavoSubtypes.DordavoLoopSpec);
    }

    @Override
    protected void fields(DordavoFields f) {
        loopCount = f.u32(loopCount);
    }

    public void setLoopCount(UnsignedInteger loopCount) {
        this.loopCount = loopCount;
    }
}
