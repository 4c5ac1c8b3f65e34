// Stands in for the reader vendor's LLRP extension (Dordavo): the AdvancedGPOMode enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoAdvancedGPOMode extends DordavoEnumeration {

    public DordavoAdvancedGPOMode(int value) {
        super(value);
    }
}
