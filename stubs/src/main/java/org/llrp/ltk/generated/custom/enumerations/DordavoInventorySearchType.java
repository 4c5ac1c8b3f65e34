// Stands in for the reader vendor's LLRP extension (Dordavo): the InventorySearchType enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoInventorySearchType extends DordavoEnumeration {

    public DordavoInventorySearchType(int value) {
        super(value);
    }
}
