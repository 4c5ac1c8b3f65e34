/*
 * Maps the numeric model code taken from a TID's second four-hex-digit word to a named chip model.
 * Any code with no matching constant, and any text that fails to parse, resolves to Other.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Enumerates the different known Dordavo EPC chip set types.
 *
 */
public enum TagModelName {
  /// Not yet found or newer than the API.
  Other(0),
  Monza4QT(0x1105),
  Monza4U(0x1104),
  Monza4E(0x110C),
  Monza4D(0x1100),
  Monza5(0x1130),
  Monza5U(0x1132),
    MonzaX_2K_Dura(0x1140),
    MonzaX_8K_Dura(0x1150),
    MonzaR6(0x1160),
    MonzaR6_P(0x1170),
    MonzaS6_C(0x1171);

  private static Map<Integer, TagModelName> map =
      new HashMap<>();

  static {
    // This runs after all constants are constructed, so values() is complete; each constant's code
    // is distinct, so no entry overwrites another.
    for (TagModelName tagModelName : TagModelName.values()) {
      map.put(tagModelName.modelTidAsInteger, tagModelName);
    }
  }

  private final int modelTidAsInteger;

  TagModelName(int modelTidAsInt) {
    modelTidAsInteger = modelTidAsInt;
  }

  TagModelName() {
    this.modelTidAsInteger = 0;
  }

  /**
   * This overloads the built-in valueOf(String); a lookup miss returns Other rather than null.
   */
  public static TagModelName valueOf(int modelTidAsInt) {
    TagModelName tagModelName = map.get(modelTidAsInt);
    if (tagModelName == null) {
      tagModelName = Other;
    }

    return tagModelName;
  }

  public static TagModelName fromTID(String tid) {
    // The tid needs at least eight characters, because substring throws outside the try.
    String w2 = tid.substring(4, 8).toUpperCase();
    TagModelName tagModelName;

    try {
      tagModelName = TagModelName.valueOf(Integer.parseInt(w2, 16));
    } catch (Exception e) {
      tagModelName = Other;
    }

    return tagModelName;
  }
}
