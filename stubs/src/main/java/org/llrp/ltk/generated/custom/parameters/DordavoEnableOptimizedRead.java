// Stands in for the reader vendor's LLRP extension (Dordavo): the reads done with every inventory.
package org.llrp.ltk.generated.custom.parameters;

import java.util.LinkedList;
import java.util.List;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoOptimizedReadMode;
import org.llrp.ltk.generated.parameters.C1G2Read;

public class DordavoEnableOptimizedRead extends DordavoCustomParameter {

    private DordavoOptimizedReadMode optimizedReadMode;
    private List<C1G2Read> c1G2ReadList = new LinkedList<C1G2Read>();

    public DordavoEnableOptimizedRead() {
        super(DordavoSubtypes.DordavoEnableOptimizedRead);
    }

    @Override
    protected void fields(DordavoFields f) {
        optimizedReadMode = f.u16(optimizedReadMode, DordavoOptimizedReadMode::new);
        c1G2ReadList = f.list(c1G2ReadList, C1G2Read.class);
    }

    public DordavoOptimizedReadMode getOptimizedReadMode() {
        return optimizedReadMode;
    }

    public void setOptimizedReadMode(DordavoOptimizedReadMode optimizedReadMode) {
        this.optimizedReadMode = optimizedReadMode;
    }

    public List<C1G2Read> getC1G2ReadList() {
        return c1G2ReadList;
    }

    /**
     * The list can only be added to here, unlike LTK-generated classes, which also have a setter
     * for the whole list.
     */
    public void addToC1G2ReadList(C1G2Read p) {
        this.c1G2ReadList.add(p);
    }
}
