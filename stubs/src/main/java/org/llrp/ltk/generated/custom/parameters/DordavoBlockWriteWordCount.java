// Stands in for the reader vendor's LLRP extension (Dordavo): the word count of block writes.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoBlockWriteWordCount extends DordavoCustomParameter {

    private UnsignedShort wordCount;

    public DordavoBlockWriteWordCount() {
        super(DordavoSubtypes.DordavoBlockWriteWordCount);
    }

    @Override
    protected void fields(DordavoFields f) {
        wordCount = f.u16(wordCount);
    }

    public void setWordCount(UnsignedShort wordCount) {
        this.wordCount = wordCount;
    }
}
