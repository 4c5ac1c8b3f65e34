// Stands in for the reader vendor's LLRP extension (Dordavo): the RFDopplerFrequencyMode enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoRFDopplerFrequencyMode extends DordavoEnumeration {

    public DordavoRFDopplerFrequencyMode(int value) {
        super(value);
    }
}
