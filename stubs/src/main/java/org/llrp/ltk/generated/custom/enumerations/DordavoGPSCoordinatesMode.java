// Stands in for the reader vendor's LLRP extension (Dordavo): the GPSCoordinatesMode enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoGPSCoordinatesMode extends DordavoEnumeration {

    public DordavoGPSCoordinatesMode(int value) {
        super(value);
    }
}
