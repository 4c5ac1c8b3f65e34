/*
 * Builds a bit mask, stored as 16-bit words, from a hex or binary string and prints it back as
 * hex. Both setters validate and trim the input, pad it on the right with zeros to a whole number
 * of words, parse it into the word array and record the unpadded length in bits. As a result,
 * getBitLength can be smaller than 16 bits times the number of words.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class MarginReadMask {

    public short[] getMask() {
        return mask;
    }
    private void setMask(short[] mask) {
        this.mask = mask;
    }

    public int getBitLength() {
        return bitLength;
    }
    public void setBitLength(int bitLength) {
        this.bitLength = bitLength;
    }

    private short[] mask = new short[0];
    private int bitLength = 0;

    public void setMaskFromHexString(String str) throws OctaneSdkException {
        validateInputString(str, StringType.Hex);
        str = str.trim();
        int origLen = str.length();
        // Rounds up to whole 4-digit words: "ABC" gives length 4 and is padded to "ABC0", so the
        // mask is one word 0xABC0 while the bit length stays 12.
        int len = (origLen % 4 == 0) ? origLen : ((origLen / 4) + 1) * 4;
        str = String.format("%-" + len + "s", str).replace(' ', '0');

        updateMaskFromHexString(str);
        this.setBitLength(origLen * 4);
    }

    public void setMaskFromBitString(String str) throws OctaneSdkException {
        validateInputString(str, StringType.Bit);
        str = str.trim();
        int origLen = str.length();
        // Rounds up to whole 16-bit words: "101" is padded to 1010 followed by twelve zeros and
        // converted to "a000", giving mask 0xA000 and bit length 3.
        int len = (origLen % 16 == 0) ? origLen : ((origLen / 16) + 1) * 16;
        str = String.format("%-" + len + "s", str).replace(' ', '0');

        String hexStr = MarginReadMask.bitStringToHexString(str);
        updateMaskFromHexString(hexStr);
        this.setBitLength(origLen);
    }

    public String toHexWordString() {
        StringBuilder outputBuilder = new StringBuilder();
        for(short curWord : mask) {
            // Masking with 0xffff stops sign extension, so a word such as 0xA000, held as a
            // negative short, prints as A000 rather than as eight digits; each word is followed by
            // one space.
            String curWordStr = String.format("%04x ", 0xffff & curWord);
            outputBuilder.append(curWordStr.toUpperCase());
        }
        return outputBuilder.toString();
    }

    public String toHexString() {
        return toHexWordString().replaceAll("\\s+","");
    }

    // Converts a given string of binary digits to a hex string
    private static String bitStringToHexString(String bitString) {
        StringBuilder outputBuilder = new StringBuilder(bitString.length() / 4 + 1);

        // For every eight bits, append two hex digits for that byte
        for (int i = 0; i < bitString.length(); i += 8) {
            // Needs a length that is a multiple of eight, which the 16-bit padding in
            // setMaskFromBitString guarantees; otherwise substring would run past the end.
            String curByteStr = bitString.substring(i, i + 8);
            int curToDec = Integer.parseInt(curByteStr, 2);
            outputBuilder.append(String.format("%02x", curToDec));
        }

        return outputBuilder.toString();
    }

    private enum StringType {
        Bit(0),
        Hex(1);

        private static Map<Integer, StringType> map = new HashMap<Integer, StringType>();
        static {
            for (StringType stringType : StringType.values()) {
                map.put(stringType.value, stringType);
            }
        }

        private final int value;
        StringType(int value) {
            this.value = value;
        }

        public static StringType valueOf(int stringTypeValue) {
            return map.get(stringTypeValue);
        }

        public int getValue() {
            return value;
        }
    }

    private void updateMaskFromHexString(String hexStr) {
        // uHex class likes the format "1234 ABCD" instead of just consecutive
        // hex so in this line I use a regex to put in spaces between every
        // four hex characters (except when line ends).
        hexStr = hexStr.replaceAll("(.{4})(?!$)", "$1 ");
        UnsignedShortArray_HEX uHex = new UnsignedShortArray_HEX(hexStr);
        this.setMask(uHex.toShortArray());
    }

    private static void validateInputString(String str, StringType strType) throws OctaneSdkException {
        if (str == null || str.length() == 0)
            throw new OctaneSdkException("The given string is null or empty.");
        // Checks run on the trimmed text, so leading and trailing spaces are allowed but inner
        // spaces still count as invalid characters.
        str = str.trim();
        if (str.length() == 0)
            throw new OctaneSdkException("The given string has no valid characters.");

        String bitPattern = "[01]";
        String hexPattern = "[0-9a-fA-F]";

        if (strType == StringType.Bit && str.replaceAll(bitPattern, "").length() > 0)
            throw new OctaneSdkException("The given string contains non-bit characters.");
        else if (strType == StringType.Hex && str.replaceAll(hexPattern, "").length() > 0)
            throw new OctaneSdkException("The given string contains non-hex characters.");
    }

}
