package com.dordavo.octane;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Controls the usage of a Sequence Record's loop count.
 */
public enum SequenceState implements Serializable {

  /**
   * The Trigger Loop Count is disabled.  The reader will run the Sequence Record indefinitely.
   */
  Disabled(0),

  /**
   * Enables the Trigger Loop Count value for the Sequence Record.
   */
  Active(1);


  private static Map<Integer, SequenceState> map = new HashMap<Integer, SequenceState>();
  static {
    // Filled after the constants exist, since their constructors run before static fields are set.
    for (SequenceState c : SequenceState.values()) {
      map.put(c.value, c);
    }
  }

  private final int value;
  SequenceState(int value) {
    this.value = value;
  }

  /**
   * Returns null for anything but 0 or 1.
   */
  public static SequenceState valueOf(int sequenceStateValue) {
    return map.get(sequenceStateValue);
  }

  public int getValue() {
    return value;
  }
}
