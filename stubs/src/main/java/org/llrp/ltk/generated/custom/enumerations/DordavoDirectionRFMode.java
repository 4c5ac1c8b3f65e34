// Stands in for the reader vendor's LLRP extension (Dordavo): the DirectionRFMode enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoDirectionRFMode extends DordavoEnumeration {

    public DordavoDirectionRFMode(int value) {
        super(value);
    }
}
