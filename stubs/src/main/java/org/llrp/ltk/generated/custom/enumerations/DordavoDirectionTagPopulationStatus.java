// Stands in for the reader vendor's LLRP extension (Dordavo): the DirectionTagPopulationStatus enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoDirectionTagPopulationStatus extends DordavoEnumeration {

    public DordavoDirectionTagPopulationStatus(int value) {
        super(value);
    }
}
