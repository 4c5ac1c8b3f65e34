// Stands in for the reader vendor's LLRP extension (Dordavo): the ReducedPowerMode enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoReducedPowerMode extends DordavoEnumeration {

    public DordavoReducedPowerMode(int value) {
        super(value);
    }
}
