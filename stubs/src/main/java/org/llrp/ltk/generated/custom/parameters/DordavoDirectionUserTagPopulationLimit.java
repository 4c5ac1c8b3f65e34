// Stands in for the reader vendor's LLRP extension (Dordavo): the user tag population limit of direction.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoDirectionUserTagPopulationLimit extends DordavoCustomParameter {

    private UnsignedShort userTagPopulationLimit;

    public DordavoDirectionUserTagPopulationLimit() {
        super(DordavoSubtypes.DordavoDirectionUserTagPopulationLimit);
    }

    @Override
    protected void fields(DordavoFields f) {
        userTagPopulationLimit = f.u16(userTagPopulationLimit);
    }

    public UnsignedShort getUserTagPopulationLimit() {
        return userTagPopulationLimit;
    }

    public void setUserTagPopulationLimit(UnsignedShort userTagPopulationLimit) {
        this.userTagPopulationLimit = userTagPopulationLimit;
    }
}
