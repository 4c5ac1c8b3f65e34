// Stands in for the reader vendor's LLRP extension (Dordavo): the OptimizedReadMode enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoOptimizedReadMode extends DordavoEnumeration {

    public DordavoOptimizedReadMode(int value) {
        super(value);
    }
}
