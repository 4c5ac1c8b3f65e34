package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

public enum ReportMode {
  /** Sends tag data only after an AoverB is performed. */
  WaitForQuery(0),
  /** Sends tag data immediately when a tag is singulated. */
  Individual(1),
  /** Tags are batched up and sent after inventory is stopped. */
  BatchAfterStop(2);

  private static Map<Integer, ReportMode> map = new HashMap<Integer, ReportMode>();

  /**
   * Gets the int value of the ReportMode enum value.
   */
  public int getValue() {
    return this.value;
  }

  static {
    // Filled here since the constructors run before this static map is initialised.
    for (ReportMode reportMode : ReportMode.values()) {
      map.put(reportMode.value, reportMode);
    }
  }

  private final int value;
  ReportMode(int value) {
    this.value = value;
  }

  /**
   * Returns null for any number other than 0, 1 or 2.
   */
  public static ReportMode valueOf(int reportModeValue) {
    return map.get(reportModeValue);
  }
  
}
