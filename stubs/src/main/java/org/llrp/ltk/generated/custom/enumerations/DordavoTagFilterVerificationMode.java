// Stands in for the reader vendor's LLRP extension (Dordavo): the TagFilterVerificationMode enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoTagFilterVerificationMode extends DordavoEnumeration {

    public DordavoTagFilterVerificationMode(int value) {
        super(value);
    }
}
