/*
 * Maps reader modes to integer codes 0 to 5 and 1000 to 1005, with no constant for 1001.
 * valueOf(int) returns null for an unknown code, and contains(int) lets a caller check first.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

/**
 * Modes in which the reader operates.
 */
@Deprecated
public enum ReaderMode
{

  MaxThroughput(0),

  Hybrid(1),

  DenseReaderM4(2),

  DenseReaderM8(3),

  MaxMiller(4),

  DenseReaderM4Two(5),

  AutoSetDenseReader(1000),

  AutoSetDenseReaderDeepScan(1002),

  AutoSetStaticFast(1003),

  AutoSetStaticDRM(1004),

  AutoSetCustom(1005);

  private static Map<Integer, ReaderMode> map = new HashMap<Integer, ReaderMode>();
  
  static {
    for (ReaderMode readerMode : ReaderMode.values()) {
      map.put(readerMode.value, readerMode);
    }
  }

  private final int value;

	private ReaderMode(int value) {
		this.value=value;
	}

	public static ReaderMode valueOf(int readerModeValue) {
		return map.get(readerModeValue);
	}

	public int getValue() {
		return value;
	}
	
	/**
	 * For example, contains(1001) is false and contains(1002) is true.
	 */
	public static Boolean contains(int value) {
	  return map.containsKey(value);
	}

}
