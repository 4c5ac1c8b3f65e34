// Stands in for the reader vendor's LLRP extension (Dordavo): the TagPopulationEstimationMode enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoTagPopulationEstimationMode extends DordavoEnumeration {

    public DordavoTagPopulationEstimationMode(int value) {
        super(value);
    }
}
