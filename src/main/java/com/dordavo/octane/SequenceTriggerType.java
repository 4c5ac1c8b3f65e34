package com.dordavo.octane;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Controls the usage of a Sequence Record's loop count.
 */
public enum SequenceTriggerType implements Serializable {

  /**
   * The Trigger Loop Count is disabled.  The reader will run the Sequence Record indefinitely.
   */
  None(0),

  /**
   * Enables the Trigger Loop Count value for the Sequence Record.
   */
  ExecutionCount(1);


  private static Map<Integer, SequenceTriggerType> map = new HashMap<Integer, SequenceTriggerType>();
  static {
    // Built once here, after the constants exist; nothing writes to the map afterwards.
    for (SequenceTriggerType c : SequenceTriggerType.values()) {
      map.put(c.value, c);
    }
  }

  private final int value;
  SequenceTriggerType(int value) {
    this.value = value;
  }

  /**
   * Returns null for anything but 0 or 1, unlike valueOf(String), which throws.
   */
  public static SequenceTriggerType valueOf(int sequenceTriggerTypeValue) {
    return map.get(sequenceTriggerTypeValue);
  }

  public int getValue() {
    return value;
  }
}
