// Stands in for the reader vendor's LLRP extension (Dordavo): the XPCWordsMode enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoXPCWordsMode extends DordavoEnumeration {

    public DordavoXPCWordsMode(int value) {
        super(value);
    }
}
