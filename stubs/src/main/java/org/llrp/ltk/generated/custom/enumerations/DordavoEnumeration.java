// Stands in for the reader vendor's LLRP extension (Dordavo): the base of its enumerations.
package org.llrp.ltk.generated.custom.enumerations;

import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedShort;

/**
 * A Dordavo enumeration: a 16-bit number carrying the value the SDK passes; its names are its numbers.
 */
public abstract class DordavoEnumeration extends UnsignedShort implements LLRPEnumeration {

    protected DordavoEnumeration(int value) {
        super(value);
    }

    @Override
    public boolean isValidValue(int value) {
        return value >= 0 && value <= 0xFFFF;
    }

    @Override
    public int getValue(String name) {
        return Integer.parseInt(name);
    }

    @Override
    public String getName(int value) {
        return Integer.toString(value);
    }

    @Override
    public boolean isValidName(String name) {
        return name.matches("\\d{1,5}") && isValidValue(getValue(name));
    }

    @Override
    public void set(String name) {
        set(getValue(name));
    }

    @Override
    public void set(int value) {
        this.value = value;
    }
}
