// Stands in for the reader vendor's LLRP extension (Dordavo): the response to DORDAVO_SAVE_SETTINGS.
package org.llrp.ltk.generated.custom.messages;

import org.llrp.ltk.generated.custom.DordavoSubtypes;

public class DORDAVO_SAVE_SETTINGS_RESPONSE extends DordavoStatusResponse {

    public DORDAVO_SAVE_SETTINGS_RESPONSE() {
        super(DordavoSubtypes.DORDAVO_SAVE_SETTINGS_RESPONSE);
    }
}
