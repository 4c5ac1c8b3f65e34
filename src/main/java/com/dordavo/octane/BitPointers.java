package com.dordavo.octane;

/**
 * Offsets are in bits, 16 per word: 0x10 is word 1 and 0x20 is word 2.
 */
public class BitPointers
{
    /**
     * The cyclic redundancy check word bit pointer.
     */
    public static final short crc = 0x00;
    /**
     * The protocol control word bit pointer.
     */
    public static final short pc = 0x10;
    /**
     * The electronic product code bit pointer.
     */
    public static final short Epc = 0x20;
}
