// Stands in for the reader vendor's LLRP extension (Dordavo): the base of its messages.
package org.llrp.ltk.generated.custom.messages;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.messages.CUSTOM_MESSAGE;
import org.llrp.ltk.types.BytesToEnd_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * A Dordavo message: a CUSTOM_MESSAGE (vendor 25882, its subtype) whose body is vendor u32, subtype u8,
 * then the fields the subclass codes in {@link #fields(DordavoFields)}.
 */
public abstract class DordavoCustomMessage extends CUSTOM_MESSAGE {

    protected DordavoCustomMessage(int subtype) {
        vendorIdentifier = new UnsignedInteger(DordavoSubtypes.VENDOR);
        messageSubtype = new UnsignedByte(subtype);
        data = new BytesToEnd_HEX();
    }

    /** Writes or reads this message's fields in order. */
    protected abstract void fields(DordavoFields f);

    @Override
    protected LLRPBitList encodeBinarySpecific() {
        DordavoFields f = DordavoFields.writer();
        f.u32(vendorIdentifier);
        f.u8(messageSubtype);
        fields(f);
        return f.bits();
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList bits) {
        DordavoFields f = DordavoFields.reader(bits);
        vendorIdentifier = f.u32(null);
        messageSubtype = f.u8(null);
        fields(f);
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getResponseType() {
        return "";
    }
}
