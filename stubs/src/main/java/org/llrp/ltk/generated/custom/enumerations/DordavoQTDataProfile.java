// Stands in for the reader vendor's LLRP extension (Dordavo): the QTDataProfile enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoQTDataProfile extends DordavoEnumeration {

    public DordavoQTDataProfile(int value) {
        super(value);
    }
}
