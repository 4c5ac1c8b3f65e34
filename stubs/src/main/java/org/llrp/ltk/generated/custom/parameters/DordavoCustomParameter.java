// Stands in for the reader vendor's LLRP extension (Dordavo): the base of its parameters.
package org.llrp.ltk.generated.custom.parameters;

import org.jdom.Content;
import org.jdom.Namespace;
import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BytesToEnd_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * A Dordavo parameter: a Custom TLV (vendor 25882, its subtype) whose body is vendor u32, subtype u32,
 * then the fields and nested parameters the subclass codes in {@link #fields(DordavoFields)}.
 */
public abstract class DordavoCustomParameter extends Custom {

    protected DordavoCustomParameter(int subtype) {
        vendorIdentifier = new UnsignedInteger(DordavoSubtypes.VENDOR);
        parameterSubtype = new UnsignedInteger(subtype);
        data = new BytesToEnd_HEX();
    }

    /** Writes or reads this parameter's fields in order: {@code x = f.u16(x); ...}. */
    protected abstract void fields(DordavoFields f);

    @Override
    public LLRPBitList encodeBinarySpecific() {
        DordavoFields f = DordavoFields.writer();
        f.u32(vendorIdentifier);
        f.u32(parameterSubtype);
        fields(f);
        return f.bits();
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList bits) {
        DordavoFields f = DordavoFields.reader(bits);
        vendorIdentifier = f.u32(null);
        parameterSubtype = f.u32(null);
        fields(f);
    }

    /** As a plain Custom, the only vendor element the LLRP XML schema accepts. */
    @Override
    public Content encodeXML(String name, Namespace ns) {
        return new Custom(encodeBinary()).encodeXML("Custom", ns);
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}
