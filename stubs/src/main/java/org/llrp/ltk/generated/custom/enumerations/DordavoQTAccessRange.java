// Stands in for the reader vendor's LLRP extension (Dordavo): the QTAccessRange enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoQTAccessRange extends DordavoEnumeration {

    public DordavoQTAccessRange(int value) {
        super(value);
    }
}
