// Stands in for the reader vendor's LLRP extension (Dordavo): the QTPersistence enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoQTPersistence extends DordavoEnumeration {

    public DordavoQTPersistence(int value) {
        super(value);
    }
}
