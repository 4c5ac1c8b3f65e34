// Stands in for the reader vendor's LLRP extension (Dordavo): the field codec shared by its messages and parameters.
package org.llrp.ltk.generated.custom;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPType;
import org.llrp.ltk.types.SignedInteger;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.TLVParameter;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedIntegerArray;
import org.llrp.ltk.types.UnsignedLong;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

/**
 * Writes or reads the fields of one extension message or parameter, in declaration order.
 * Each method takes the current value and returns the value to keep: when writing it appends the value
 * (zero/empty if unset) and returns it unchanged; when reading it returns the value decoded at the cursor.
 * So one method {@code x = f.u16(x); y = f.param(y, Y.class); ...} serves both directions.
 * Bits are packed; nested parameters start on a byte boundary; an absent optional parameter reads back null.
 */
public final class DordavoFields {

    private final LLRPBitList in;
    private final LLRPBitList out;
    private int pos;

    private DordavoFields(LLRPBitList in, int pos) {
        this.in = in;
        this.out = in == null ? new LLRPBitList() : null;
        this.pos = pos;
    }

    public static DordavoFields writer() {
        return new DordavoFields(null, 0);
    }

    public static DordavoFields reader(LLRPBitList bits) {
        return new DordavoFields(bits, 0);
    }

    /** The bits written so far, padded to whole bytes. */
    public LLRPBitList bits() {
        align();
        return out;
    }

    public UnsignedByte u8(UnsignedByte v) {
        return fixed(v, 8, UnsignedByte::new, () -> new UnsignedByte(0));
    }

    public UnsignedShort u16(UnsignedShort v) {
        return u16(v, UnsignedShort::new);
    }

    /** For UnsignedShort and the extension enumerations built from an int. */
    public <T extends UnsignedShort> T u16(T v, IntFunction<T> make) {
        return fixed(v, 16, b -> make.apply(new UnsignedShort(b).intValue()), () -> make.apply(0));
    }

    public UnsignedInteger u32(UnsignedInteger v) {
        return fixed(v, 32, UnsignedInteger::new, () -> new UnsignedInteger(0));
    }

    public UnsignedLong u64(UnsignedLong v) {
        return fixed(v, 64, UnsignedLong::new, () -> new UnsignedLong(0L));
    }

    public SignedShort s16(SignedShort v) {
        return fixed(v, 16, SignedShort::new, () -> new SignedShort(0));
    }

    public SignedInteger s32(SignedInteger v) {
        return fixed(v, 32, SignedInteger::new, () -> new SignedInteger(0));
    }

    public Bit bit(Bit v) {
        return fixed(v, 1, Bit::new, () -> new Bit(0));
    }

    public TwoBitField twoBits(TwoBitField v) {
        return fixed(v, 2, TwoBitField::new, TwoBitField::new);
    }

    public UnsignedShortArray u16Array(UnsignedShortArray v) {
        return counted(v, 16, UnsignedShortArray::new, UnsignedShortArray::new);
    }

    public UnsignedShortArray_HEX u16ArrayHex(UnsignedShortArray_HEX v) {
        return counted(v, 16, UnsignedShortArray_HEX::new, UnsignedShortArray_HEX::new);
    }

    public UnsignedIntegerArray u32Array(UnsignedIntegerArray v) {
        return counted(v, 32, UnsignedIntegerArray::new, UnsignedIntegerArray::new);
    }

    public BitArray_HEX bitArrayHex(BitArray_HEX v) {
        return counted(v, 1, BitArray_HEX::new, BitArray_HEX::new);
    }

    public UTF8String_UTF_8 utf8(UTF8String_UTF_8 v) {
        return counted(v, 8, UTF8String_UTF_8::new, UTF8String_UTF_8::new);
    }

    /** An optional nested parameter of the given class (a standard LTK parameter or a Dordavo one). */
    public <T extends TLVParameter> T param(T v, Class<T> type) {
        align();
        if (in == null) {
            if (v != null) {
                out.append(v.encodeBinary());
            }
            return v;
        }
        return next(type);
    }

    /** A list of nested parameters of the given class; reads as many as follow in a row. */
    public <T extends TLVParameter> List<T> list(List<T> v, Class<T> type) {
        if (in == null) {
            if (v != null) {
                for (T p : v) {
                    param(p, type);
                }
            }
            return v;
        }
        List<T> list = new LinkedList<T>();
        for (T p = param(null, type); p != null; p = param(null, type)) {
            list.add(p);
        }
        return list;
    }

    private <T extends LLRPType> T fixed(T v, int width, Function<LLRPBitList, T> decode, Supplier<T> zero) {
        if (in == null) {
            out.append((v != null ? v : zero.get()).encodeBinary());
            return v;
        }
        T r = decode.apply(in.subList(pos, width));
        pos += width;
        return r;
    }

    /** A u16 element count followed by the elements. */
    private <T extends LLRPType> T counted(T v, int elementBits, Function<LLRPBitList, T> decode, Supplier<T> empty) {
        int width = in == null ? 0 : 16 + elementBits * (int) number(pos, 16);
        return fixed(v, width, decode, empty);
    }

    private <T extends TLVParameter> T next(Class<T> type) {
        if (pos + 32 > in.length()) {
            return null;
        }
        T p;
        try {
            p = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        int bytes = (int) number(pos + 16, 16);
        if (number(pos + 6, 10) != p.getTypeNum().intValue()
                || p instanceof Custom && (pos + 96 > in.length()
                        || number(pos + 32, 32) != ((Custom) p).getVendorIdentifier().toLong()
                        || number(pos + 64, 32) != ((Custom) p).getParameterSubtype().toLong())) {
            return null;
        }
        p.decodeBinary(in.subList(pos, bytes * 8));
        pos += bytes * 8;
        return p;
    }

    private long number(int from, int width) {
        long n = 0;
        for (int i = from; i < from + width; i++) {
            n = n << 1 | (in.get(i) ? 1 : 0);
        }
        return n;
    }

    private void align() {
        if (in == null) {
            while (out.length() % 8 != 0) {
                out.add(false);
            }
        } else {
            pos = (pos + 7) / 8 * 8;
        }
    }
}
