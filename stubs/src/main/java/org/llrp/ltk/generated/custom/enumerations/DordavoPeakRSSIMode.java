// Stands in for the reader vendor's LLRP extension (Dordavo): the PeakRSSIMode enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoPeakRSSIMode extends DordavoEnumeration {

    public DordavoPeakRSSIMode(int value) {
        super(value);
    }
}
