// Stands in for the reader vendor's LLRP extension (Dordavo): the tag filter verification mode.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoTagFilterVerificationMode;

public class DordavoTagFilterVerificationConfiguration extends DordavoCustomParameter {

    private DordavoTagFilterVerificationMode tagFilterVerificationMode;

    public DordavoTagFilterVerificationConfiguration() {
        super(DordavoSubtypes.DordavoTagFilterVerificationConfiguration);
    }

    @Override
    protected void fields(DordavoFields f) {
        tagFilterVerificationMode = f.u16(tagFilterVerificationMode, DordavoTagFilterVerificationMode::new);
    }

    public DordavoTagFilterVerificationMode getTagFilterVerificationMode() {
        return tagFilterVerificationMode;
    }

    public void setTagFilterVerificationMode(DordavoTagFilterVerificationMode tagFilterVerificationMode) {
        this.tagFilterVerificationMode = tagFilterVerificationMode;
    }
}
