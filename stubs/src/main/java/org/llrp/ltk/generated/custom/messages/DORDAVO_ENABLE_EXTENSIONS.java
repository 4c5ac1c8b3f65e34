// Stands in for the reader vendor's LLRP extension (Dordavo): the request that turns the extensions on.
package org.llrp.ltk.generated.custom.messages;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;

public class DORDAVO_ENABLE_EXTENSIONS extends DordavoCustomMessage {

    public DORDAVO_ENABLE_EXTENSIONS() {
        super(DordavoSubtypes.DORDAVO_ENABLE_EXTENSIONS);
    }

    @Override
    protected void fields(DordavoFields f) {
    }

    @Override
    public String getResponseType() {
        return "DORDAVO_ENABLE_EXTENSIONS_RESPONSE";
    }
}
