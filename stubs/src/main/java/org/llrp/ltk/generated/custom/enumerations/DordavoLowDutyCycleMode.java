// Stands in for the reader vendor's LLRP extension (Dordavo): the LowDutyCycleMode enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoLowDutyCycleMode extends DordavoEnumeration {

    public DordavoLowDutyCycleMode(int value) {
        super(value);
    }
}
