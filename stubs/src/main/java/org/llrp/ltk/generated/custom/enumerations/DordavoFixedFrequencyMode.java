// Stands in for the reader vendor's LLRP extension (Dordavo): the FixedFrequencyMode enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoFixedFrequencyMode extends DordavoEnumeration {

    public DordavoFixedFrequencyMode(int value) {
        super(value);
    }
}
