// Stands in for the reader vendor's LLRP extension (Dordavo): the base of its responses, which carry an LLRPStatus.
package org.llrp.ltk.generated.custom.messages;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.parameters.LLRPStatus;

/**
 * A Dordavo response whose body is an LLRPStatus.
 */
public abstract class DordavoStatusResponse extends DordavoCustomMessage {

    private LLRPStatus llrpStatus;

    protected DordavoStatusResponse(int subtype) {
        super(subtype);
    }

    @Override
    protected void fields(DordavoFields f) {
        llrpStatus = f.param(llrpStatus, LLRPStatus.class);
    }

    public LLRPStatus getLLRPStatus() {
        return llrpStatus;
    }

    public void setLLRPStatus(LLRPStatus llrpStatus) {
        this.llrpStatus = llrpStatus;
    }
}
