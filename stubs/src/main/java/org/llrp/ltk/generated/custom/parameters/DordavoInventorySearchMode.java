// Stands in for the reader vendor's LLRP extension (Dordavo): the inventory search mode.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoInventorySearchType;

public class DordavoInventorySearchMode extends DordavoCustomParameter {

    private DordavoInventorySearchType inventorySearchMode;

    public DordavoInventorySearchMode() {
        super(DordavoSubtypes.DordavoInventorySearchMode);
    }

    @Override
    protected void fields(DordavoFields f) {
        inventorySearchMode = f.u16(inventorySearchMode, DordavoInventorySearchType::new);
    }

    public DordavoInventorySearchType getInventorySearchMode() {
        return inventorySearchMode;
    }

    public void setInventorySearchMode(DordavoInventorySearchType inventorySearchMode) {
        this.inventorySearchMode = inventorySearchMode;
    }
}
