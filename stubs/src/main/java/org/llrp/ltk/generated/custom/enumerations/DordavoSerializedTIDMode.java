// Stands in for the reader vendor's LLRP extension (Dordavo): the SerializedTIDMode enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoSerializedTIDMode extends DordavoEnumeration {

    public DordavoSerializedTIDMode(int value) {
        super(value);
    }
}
