package com.dordavo.octane;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Used to hold raw bits of an TagData. One word equals two bytes or 16-bits. Provides support for generating TagData from different formats and conversion of TagData to different formats.
 * </p>
 *
 */
public class TagData {

	/**
	 * One word per entry, meant to fit in 16 bits; factories taking ints do not range-check, and
	 * toHexWordString keeps only the low four hex digits of each.
	 */
	private List<Integer> data;

	public TagData() {
		data = new ArrayList<Integer>();
	}
	/*
	 * These are the constructors to generate an TagData from each of the different data representations.
	 */
	/**
	 * <summary>
	 * Converts a <see cref="List{T}"/> of words (16-bits or 2 bytes each) into an TagData.
	 * </summary>
	 * @param data A <see cref="List{T}"/> of words making up the bits in an TagData where
	 * one entry is one word (16-bits). Cannot be null or empty.
	 * @returns An <see cref="TagData"/> holding the EPC created from the word data. Throws an
	 * <see cref="OctaneSdkException"/> on error.
	 */
	public static TagData fromWordList(List<Integer> data) throws OctaneSdkException {
		if (null == data) {
			throw new OctaneSdkException("Conversion failed. The word list cannot be null.");
		}
		
		if (0 == data.size()) {
			throw new OctaneSdkException("Conversion failed. The word list cannot be empty.");
		}
		
		TagData td = new TagData();
		
		// Stores the caller's list itself, not a copy, so later changes to it show in this
		// TagData.
		td.data = data;
		return td;
	}
	
	public static TagData fromByteArray(byte[] data) throws OctaneSdkException {
		if (null == data) {
			throw new OctaneSdkException("Conversion failed. The byte array cannot be null.");
		}
		
		// An empty array is rejected by fromByteList.
		return fromByteList(byteArrayToWrapperList(data));
	}
	
	public static TagData fromWordArray(int[] data) throws OctaneSdkException {
		if (null == data) {
			throw new OctaneSdkException("Conversion failed. The word array cannot be null.");
		}
		
		// An empty array is rejected by fromWordList.
		return fromWordList(intArrayToWrapperList(data));
	}
	
	/**
	 * <summary>
	 * Converts a single unsigned word (16 bits) into an <see cref="TagData"/>.
	 * </summary>
	 * <param name="data">A single TagData word to use as the EPC (16-bits).</param>
	 * <returns>An <see cref="TagData"/> holding the EPC created from the word data.
	 * Throws an <see cref="OctaneSdkException"/> on error.</returns>
	 */
	public static TagData fromWord(int data) throws OctaneSdkException
	{
		List<Integer> wordList = new ArrayList<Integer>();
	    wordList.add(data);
	    // The int is stored unchanged; values outside 16 bits are not masked.
	    return fromWordList(wordList);
	}
	
	/**
	 * <summary>
	 * Converts a <see cref="List{T}"/> of bytes (8-bits) into an <see cref="TagData"/>.
	 * </summary>
	 * <param name="data">A <see cref="List{T}"/> of bytes (8-bits), two of which make up each word (16-bits)
	 * of the EPC. An odd number of bytes is padded with a leading zero byte.
	 * Cannot be null or empty.</param>
	 * <returns>An <see cref="TagData"/> holding the EPC created from the byte data.
	 * Throws an <see cref="OctaneSdkException"/> on error.</returns>
	 */
	public static TagData fromByteList(List<Byte> data) throws OctaneSdkException
	{
		// Packs bytes big-endian in pairs; an odd count gets a leading zero byte, so {0x12, 0x34,
		// 0x56} becomes words 0x0012, 0x3456.
		if (null == data)
		{
			throw new OctaneSdkException("Conversion Failed. The byte list cannot be null.");
		}
		
		if (0 == data.size())
		{
			throw new OctaneSdkException("Conversion Failed. The byte list cannot be empty.");
		}
		
		TagData td = new TagData(); 
		
		int word = 0;
		int ptr = 0;
		int ByteOffset = 0;
			
		// If the data is an odd number then the first word gets a leading 00 byte.
		if (0 != data.size() % 2)
			ByteOffset = 1;
		
		while (ptr < data.size())
		{
			if (0 == ByteOffset) {
		        word = 0x0000;
		        // Masking with 0xFF stops negative bytes sign-extending; (byte)0x80 would
		        // otherwise become 0xFFFFFF80.
		        word = data.get(ptr) & 0xFF;
		        ByteOffset = 1;
			}
		    else
		    {
		        word <<= 8;
		        word |= data.get(ptr) & 0xFF;
		        // A word is emitted only after its second byte, so every output word holds two
		        // bytes.
		        td.data.add(word);
		        ByteOffset = 0;
		    }
			
			ptr++;
		}

		return td;
	}
	
	/**
	 * <summary>
	 * Converts a string representing the EPC in a hexadecimal to an <see cref="TagData"/>.
	 * </summary>
	 * <param name="hex">This should be a string of hexadecimal characters representing the EPC.
	 * It must only contain hex characters, spaces, or hyphens. Hyphens or spaces are
	 * treated as separators and are ignored when creating TagData bits.
	 * If the number of hex characters is not a multiple of 4, it is padded with trailing zeros.</param>
	 * <returns>An <see cref="TagData"/> holding the EPC created from the string data.
	 * Throws an <see cref="OctaneSdkException"/> on error.</returns>
	 * @throws OctaneSdkException 
	 */
	public static TagData fromHexString(String hex) throws OctaneSdkException {
		if (null == hex) {
			throw new OctaneSdkException("Conversion failed. The hex string cannot be null.");
		}
		
		String pattern = "[-\\s]";
		// Separators are removed before the character check and before padding, so "12-34 56"
		// reads as 0x1234, 0x5600.
		hex = hex.replaceAll(pattern, "");
		if (hex.length() > 0)
        {
			pattern = "[0-9a-fA-F -]";
			if (0 != hex.replaceAll(pattern, "").length()) {
				throw new OctaneSdkException("Conversion failed. Hex string contains invalid characters. (" + hex + ")");
			}
            
            //pad the string if needed
        	while (0 != hex.length() % 4) {
        		// Padding is trailing: "ABC" becomes 0xABC0, not 0x0ABC, unlike fromByteList,
        		// which pads in front.
        		hex = hex + "0";
        	}

            TagData td = new TagData();

            int ptr = 0;
            while (ptr < hex.length())
            {
            	String word = hex.substring(ptr, ptr + 4);
                td.data.add(Integer.parseInt(word, 16));
                ptr += 4;
            }
            return td;
        }
        // Empty input, or input of only separators, yields an empty TagData instead of an
        // exception, unlike the other factories.
        return new TagData();
	}
	
	/**
	 * <summary>
	 * Converts an unsigned 32-bit (two word) value into a <see cref="TagData"/>.
	 * The most significant word becomes the first word of the TagData.
	 * </summary>
	 * <param name="data">An unsigned 32-bit value (two TagData words) to create an
	 * TagData from.</param>
	 * <returns>An <see cref="TagData"/> containing the data as an EPC.</returns>
	 */
	public static TagData fromDoubleWord(long data) throws OctaneSdkException
	{
		// Always four bytes, so no padding applies; bits above 32 are dropped. 0x12345678 gives
		// words 0x1234, 0x5678.
		List<Byte> b = new ArrayList<Byte>();
        for (int i = 0; i < 4; i++)
        {
            // Get the lower byte and insert at the front of the list.
            b.add(0, (byte)(data & 0x00ff));
            
            // Shift the original value by 8 bits for the next pass.
                data >>= 8;
            }
        
        return fromByteList(b);
        }
	
	/*
	 * Convert the primitive arrays into wrapper lists to allow
	 * conversion into byte and word lists.
	 */
	
	private static List<Byte> byteArrayToWrapperList(byte[] byteArray) {
		List<Byte> list = new ArrayList<Byte>();
		for (byte b: byteArray) {
			list.add(new Byte(b));
		}
		
		return list;
	}
	
	private static List<Integer> intArrayToWrapperList(int[] intArray) {
		List<Integer> list = new ArrayList<Integer>();
		for (int s: intArray) {
			list.add(new Integer(s));
		}
		
		return list;
	}
	

	/**
	 * <summary>
	 * Gets the number of bytes within the EPC data. Always an even count.
	 * </summary>
	 * <value>The number of bytes currently within the EPC data. Always an even count.</value>
	 */
	public int getCountBytes()
	{
		return data.size() * 2;
	}

	/**
	 * <summary>
	 * Gets the underlying <see cref="List{T}"/> of words, with each entry containing
	 * one word (16-bits).
	 * </summary>
	 * <value>The <see cref="List{T}"/> of words, with each entry containing
	 * one word (16-bits).</value>
	 */
	public List<Integer> toWordList()
	{
		// The live list, not a copy; changes made through it alter this TagData.
		return data;
	}

	/***
	 * Generates a string containing the characters for hexadecimal words available in the word list.
	 * @return A string containing all of the available words in hex format.
	 */
	public String toHexWordString() {
		String result = "";
		
        for (Integer word: data)
        {
            // %04X pads to four digits, but negative or larger values print longer, so only the
            // last four are kept; -1 gives FFFF and 0x12345 gives 2345.
            String hexString = String.format("%04X", word);

        	if (hexString.length() > 4){
        		hexString = hexString.substring(hexString.length() - 4);
        	}
            result = result + hexString + " ";
        }
        result = result.trim();
        return result;
    }
	
	/**
	 * <summary>
	 * Generates a string containing the characters for a hexadecimal value representing a byte of the EPC.
	 * </summary>
	 * <returns>A string containing the hex values without word separators.</returns>
	 */
	public String toHexString()
	{
		// For example, "1234 ABCD" becomes "1234ABCD".
		return toHexWordString().replace(" ", "");
	}
	
    @Override
	public String toString()
    {
    	return toHexWordString();
    }
	
	/**
	 * <summary>
	 * Generates a 32-bit unsigned value containing the bits for the first two words of the EPC.
	 * An exception will be thrown if the <see cref="TagData"/> includes more than two words.
	 * The first word of the TagData becomes the most significant word of the result.
	 * </summary>
	 * <exception cref="OctaneSdkException">Results in an exception status code if the
	 * TagData size is larger than two words.</exception>
	 * <returns>A 32-bit word containing at least the first word in the EPC. Throws an
	 * <see cref="OctaneSdkException"/> on error.</returns>
	 */

	public long toDoubleWord() throws OctaneSdkException
	{
        // Empty data gives 0, and a single word is returned in the low 16 bits, unshifted:
        // [0x1234] gives 0x1234, while [0x1234, 0x5678] gives 0x12345678.
        long result = 0;
        if (data.size() == 0)
        {
            result = 0;
        }
        else if (data.size() == 1)
        {
            result = data.get(0);
        }
        else if (data.size() == 2)
        {
            result = data.get(0);
            result <<= 16;
            result |= data.get(1);
        }
        else
        {
            throw new OctaneSdkException("Conversion failed. Data array should only contain up to 32-bits of data.");
        }

        return result;
	}
}
