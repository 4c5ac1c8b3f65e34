package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumerate algorithm to select tags to inventory
 */
public enum SearchMode {
  /**
   * Search mode is selected by the reader
   */
  ReaderSelected(0),
  /**
   * Single Target mode - continuously toggle
   */
  SingleTarget(1),
  /**
   * Dual target mode - alternate between A to B then B to A
   */
  DualTarget(2),
  /**
   * Tag focus search mode
   */
  TagFocus(3),
  /**
   * Single target mode, reset to target A after a single inventory round
   */
  SingleTargetReset(5);

  private static Map<Integer, SearchMode> map =
          new HashMap<>();

  static {
    for (SearchMode searchMode : SearchMode.values()) {
      map.put(searchMode.value, searchMode);
    }
  }

  private final int value;

  SearchMode(int searchModeValue) {
    value = searchModeValue;
  }

  public static SearchMode valueOf(int searchModeValue) {
    return map.get(searchModeValue);
  }

  public int getValue() {
    return value;
  }
}
