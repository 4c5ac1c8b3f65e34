// Stands in for the reader vendor's LLRP extension (Dordavo): the DirectionFieldOfView enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoDirectionFieldOfView extends DordavoEnumeration {

    public DordavoDirectionFieldOfView(int value) {
        super(value);
    }
}
