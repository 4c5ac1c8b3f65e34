package com.dordavo.octane;

import java.util.ArrayList;
import java.util.List;

/** The TagData class is used as the standard data structure to represent
 * RFID tag memory data such as EPC, or any read result.
 */
 public class TagData {
	
	
	/**
	* The actual data array which stores in 16bit element as required for the encoding of tag data.
	*/
	private List<Integer> data = new ArrayList<Integer>();

	/**
	* Retrieves a new instance of tag data from a list of words. The tag data class represents an array of 16 bit words from tags. A word is a fundamental data unit used by the class.
	* @param value A list of 16 bit integers representing the data words used to build the tag data.
	*/
	public static TagData fromWordList(List<Integer> value) throws OctaneSdkException
	{
	   if (null == value) 
	   {
		  throw new OctaneSdkException("Conversion failed. The word list cannot be null.");
	   }

	   if (0 == value.size())
	   {
		  throw new OctaneSdkException("Conversion failed. The word list cannot be empty.");
	   }

	   TagData td = new TagData();

	   td.data = value;

	   return td;
	}

	/**
	* Retrieves a new instance of tag data from an array of bytes. The tag data class represents an array of 16 bit words from tags. A word is a fundamental data unit used by the class. This method takes in an array of bytes, converts it into a list of bytes and calls the fromByteList() method.
	* @param value An array of bytes used to build the tag data.
	*/
	public static TagData fromByteArray(byte[] value) throws OctaneSdkException
	{
	   if (null == value) 
	   {
		  throw new OctaneSdkException("Conversion failed. The byte array cannot be null.");
	   }

	   return fromByteList(byteArrayToWrapperList(value));
	}

	/**
	* Retrieves a new instance of tag data from an array of words. The tag data class represents an array of 16 bit words from tags. A word is a fundamental data unit used by the class. This method takes in an array of ints, converts it into a list of integers and calls the fromWordList() method.
	* @param value An array of words used to build the tag data.
	*/
	public static TagData fromWordArray(int[] value) throws OctaneSdkException
	{
		if (null == value) 
		{
			throw new OctaneSdkException("Conversion failed. The word array cannot be null.");
		}

		return fromWordList(intArrayToWrapperList(value));
	}

	/**
	* Retrieves a new instance of tag data from an individual word. The tag data class represents an array of 16 bit words from tags. A word is a fundamental data unit used by the class. This method takes in an individual integer, converts it into a list of integers and calls the fromWordList() method.
	* @param value An individual integer used to build the tag data.
	*/
	public static TagData fromWord(int value) throws OctaneSdkException
	{
		List<Integer> wordList = new ArrayList<Integer>();
		wordList.add(value);

		return fromWordList(wordList);
	}

	/**
	* Retrieves a new instance of tag data from a list of bytes. The tag data class represents an array of 16 bit words from tags. A word is a fundamental data unit used by the class.
	* @param value A list of bytes used to build the tag data.
	*/
	public static TagData fromByteList(List<Byte> value) throws OctaneSdkException
	{
		if (null == value) 
		{
			throw new OctaneSdkException("Conversion Failed. The byte list cannot be null.");

		}
		if (0 == value.size()) 
		{
			throw new OctaneSdkException("Conversion Failed. The byte list cannot be empty.");
		}

		TagData td = new TagData();
		int ptr;
		int word = 0;
		int ByteOffset = 0;

		// With an odd number of bytes the first byte becomes the low byte
		// of the first word, whose high byte is zero.
		if (0 != (value.size() % 2))
		{
			ByteOffset = 1;
		}

		for (ptr = 0; ptr < value.size(); ptr++)
		{
			// If 'new' word, word boundary starts at 0
			if (0 == ByteOffset)
			{
				word = (value.get(ptr) & 0xFF);

				// The next byte completes the word
				ByteOffset = 1;
			}
			else
			{
				word <<= 8;
				word |= (value.get(ptr) & 0xFF);

				// We filled a word, so write this down.
				td.data.add(word);

				// We have just filled the word so next byte should
				// be the 'new' word, behave like first byte. 
				ByteOffset = 0;
			}
		}

		return td;

	}

	/**
	* Retrieves a new instance of TagData from a hex string.
	* @param value  A hexadecimal string used to build the tag data.
	*/
	public static TagData fromHexString(String value) throws OctaneSdkException
	{
	   if (null == value)
	   {
		   throw new OctaneSdkException("Conversion failed. The hex string cannot be null.");
	   }

	   // Remove dashes and whitespace from the string
	   value = value.replaceAll("[-\\s]", "");


	   if (value.length() > 0) 
	   {
		   if (0 != value.replaceAll("[0-9a-fA-F -]", "").length())
		   {
			   throw new OctaneSdkException("Conversion failed. Hex string contains invalid characters. (" + value + ")");
		   }

	       // Pad with trailing zeros to a whole number of words.
		   while (0 != value.length() % 4) 
		   {
			   value = value + "0";
		   }

		   TagData td = new TagData();

		   for (int ptr = 0; ptr < value.length(); ptr += 4)
		   {
				   String word = value.substring(ptr, ptr + 4);
				   int parsedWord = Integer.parseInt(word, 16);

				   td.data.add(parsedWord);
		   }

		   return td;
	   }
	   else
	   {
		   return new TagData();
	   }
	}

	   
	/**
	* Retrieves a new instance of TagData from a doubleword. This operation will fill a 4-byte doubleword into a TagData instance.
	* @param value  A doubleword used to build the tag data.
	*/
	public static TagData fromDoubleWord(long value) throws OctaneSdkException
	{
		long dao = value;
		List<Byte> b = new ArrayList<Byte>();

	   for (int i = 0; i < 4; i++) //Double word is legitimately 32 bits, must be long to avoid signedness.
	   {
		   b.add(0,(byte)(dao & 0xFF));
		   dao >>= 8;
	   }
	   return fromByteList(b);
	}


	/**
	* Returns a list of bytes representing the tag data.
	* @param byteArray  A byte array that contains the data to convert in list format.
	*/
	private static List<Byte> byteArrayToWrapperList(byte[] byteArray) {
		List<Byte> list = new ArrayList<Byte>();
		for (byte b : byteArray) {
			list.add(b);
		}
		return list;
	}

	/**
	* Returns a list of 16 bit integers representing the tag data words.
	* @param intArray  An array of integers that contains the data to convert in list format.
	*/
	private static List<Integer> intArrayToWrapperList(int[] intArray) {
		List<Integer> list = new ArrayList<Integer>();
		for (int s : intArray) {
			list.add(s);
		}
		return list;
	}

	/**
	* Gets  the count of bytes in the tag data.
	* @return The count of bytes in the tag data.
	*/
	public int getCountBytes()
	{
	   return data.size() * 2;
	}

	/**
	* Gets the list of 16 bit integers representing the tag data words.
	* @return The list of 16 bit integers representing the tag data words.
	*/
	public List<Integer> toWordList() {
	   return data;
	}

	/**
	* This method returns a hex string of the tag data. It converts the TagData to a spatial delimited hex string.
	* @return A hex string of the TagData. It converts the TagData to a spatial delimited hex string.
	*/
	public String toHexWordString() {

		String result = "";

		for (Integer word : data) {
		String hexString = String.format("%04X", word);
				if (hexString.length() > 4) {
					hexString = hexString.substring(hexString.length() - 4);
				}

				result += hexString + " ";
			}

		result = result.trim();

		return result;
	   
	}

	/**
	* Gets the tag data as a hex string with no spaces.
	* @return The tag data as a hex string with no space.
	*/
	public String toHexString() {
		return toHexWordString().replace(" ", "");
	}

	/**
	* This method returns a hex string of the tag data. It converts the TagData to a spatial delimited hex string.
	* @return A hex string of the TagData. It converts the TagData to a spatial delimited hex string.
	*/
	@Override
	public String toString() {
		return toHexWordString();
	}

	/**
	* Converts tag data of up to two words into a doubleword.
	* @return The doubleword value of the tag data.
	*/
	public long toDoubleWord() throws OctaneSdkException 
	{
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
