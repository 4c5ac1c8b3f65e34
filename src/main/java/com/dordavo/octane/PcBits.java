/*
 * Reads and rewrites the EPC length held in the top five bits of a PC word.
 */
package com.dordavo.octane;

public class PcBits
{
    public static short AdjustPcBits(short currentPcBits, short newEpcLengthInWords)
    {
        // Keeps the low 11 bits and replaces the top five: 0x3000 with a new length of 8 gives
        // 0x4000.
        return (short) ((currentPcBits & 0x7FF) | (newEpcLengthInWords << 11));
    }

    public static short EpcLengthInWords(short pcBits)
    {
        return (short) ((pcBits & 0xFFFF) >> 11);
    }

    public static String toHexString(short pcBits) {
        String hexString = Integer.toHexString(pcBits);
        while (hexString.length() < 4) {
            hexString = "0" + hexString;
        }
        // A negative short yields eight hex digits, so only the last four are kept.
        hexString = hexString.substring(hexString.length() - 4);
        return hexString;
    }
}
