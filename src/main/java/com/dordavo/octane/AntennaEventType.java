package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

public enum AntennaEventType {
  /**
   * Indicates an antenna port was disconnected.
   */
  AntennaDisconnected(0),
  /**
   * Indicates an antenna port was connected.
   */
  AntennaConnected(1),
  /**
   * Indicates an antenna has started.
   */
  AntennaStarted(2);

  /**
   * Filled once in the static block from each constant's code. It is only read afterwards.
   */
  private static Map<Integer, AntennaEventType> map = new HashMap<Integer, AntennaEventType>();

  static {
    for (AntennaEventType antennaEventType : AntennaEventType.values()) {
      map.put(antennaEventType.value, antennaEventType);
    }
  }

  private final int value;

  private AntennaEventType(int value) {
    this.value = value;
  }

  /**
   * Overloads Enum.valueOf(String). Returns null for an unknown code rather than throwing.
   */
  public static AntennaEventType valueOf(int antennaEventTypeValue) {
    return map.get(antennaEventTypeValue);
  }

  public int getValue() {
    return value;
  }
}
