// Stands in for the reader vendor's LLRP extension (Dordavo): the RequestedDataType enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoRequestedDataType extends DordavoEnumeration {

    public DordavoRequestedDataType(int value) {
        super(value);
    }
}
