// Stands in for the reader vendor's LLRP extension (Dordavo): the response to DORDAVO_ENABLE_EXTENSIONS.
package org.llrp.ltk.generated.custom.messages;

import org.llrp.ltk.generated.custom.DordavoSubtypes;

public class DORDAVO_ENABLE_EXTENSIONS_RESPONSE extends DordavoStatusResponse {

    public DORDAVO_ENABLE_EXTENSIONS_RESPONSE() {
        super(DordavoSubtypes.DORDAVO_ENABLE_EXTENSIONS_RESPONSE);
    }
}
