// Stands in for the reader vendor's LLRP extension (Dordavo): the reader's model and serial number.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UTF8String_UTF_8;

public class DordavoDetailedVersion extends DordavoCustomParameter {

    private UTF8String_UTF_8 modelName;
    private UTF8String_UTF_8 serialNumber;

    public DordavoDetailedVersion() {
        super(DordavoSubtypes.DordavoDetailedVersion);
    }

    @Override
    protected void fields(DordavoFields f) {
        modelName = f.utf8(modelName);
        serialNumber = f.utf8(serialNumber);
    }

    public UTF8String_UTF_8 getModelName() {
        return modelName;
    }

    public void setModelName(UTF8String_UTF_8 modelName) {
        this.modelName = modelName;
    }

    public UTF8String_UTF_8 getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(UTF8String_UTF_8 serialNumber) {
        this.serialNumber = serialNumber;
    }
}
