// Stands in for the reader vendor's LLRP extension (Dordavo): the request that saves the reader's settings.
package org.llrp.ltk.generated.custom.messages;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.Bit;

public class DORDAVO_SAVE_SETTINGS extends DordavoCustomMessage {

    private Bit saveConfiguration;

    public DORDAVO_SAVE_SETTINGS() {
        super(DordavoSubtypes.DORDAVO_SAVE_SETTINGS);
    }

    @Override
    protected void fields(DordavoFields f) {
        saveConfiguration = f.bit(saveConfiguration);
    }

    @Override
    public String getResponseType() {
        return "DORDAVO_SAVE_SETTINGS_RESPONSE";
    }

    public void setSaveConfiguration(Bit saveConfiguration) {
        this.saveConfiguration = saveConfiguration;
    }
}
