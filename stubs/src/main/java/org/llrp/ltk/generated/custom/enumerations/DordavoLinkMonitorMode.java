// Stands in for the reader vendor's LLRP extension (Dordavo): the LinkMonitorMode enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoLinkMonitorMode extends DordavoEnumeration {

    public static final int Disabled = 0;
    public static final int Enabled = 1;

    public DordavoLinkMonitorMode(int value) {
        super(value);
    }
}
