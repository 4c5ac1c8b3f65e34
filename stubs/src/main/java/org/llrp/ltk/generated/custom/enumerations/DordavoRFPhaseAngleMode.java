// Stands in for the reader vendor's LLRP extension (Dordavo): the RFPhaseAngleMode enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoRFPhaseAngleMode extends DordavoEnumeration {

    public DordavoRFPhaseAngleMode(int value) {
        super(value);
    }
}
