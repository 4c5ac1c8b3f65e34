/*
 * Derives a tag's chip model, EPC size, user memory size and QT support from a hexadecimal TID
 * string. The TID constructor looks up the model code in TagModelName, then fills in fixed sizes
 * from a per-model table. That happens only when the first four characters are E280; otherwise
 * every field keeps the Other/zero/false defaults. The no-argument constructor yields those
 * defaults directly.
 */
package com.dordavo.octane;

public class TagModelDetails {
  private TagModelName modelName;
  private short userMemorySizeBits;
  private short epcSizeBits;
  private boolean supportsQt;

  protected TagModelDetails() {
    SetDefaults();
  }

  /**
   * The tid must have at least eight characters, because both substring calls run outside the try
   * and throw on a shorter string; case does not matter, since both words are upper-cased.
   */
  protected TagModelDetails(String tid) {
    String w1 = tid.substring(0, 4).toUpperCase();
    String w2 = tid.substring(4, 8).toUpperCase();
    TagModelName tagModelName;

    try {
      // Example: a tid beginning "E2801105" gives w2 "1105", which parses to 0x1105 and maps to
      // Monza4QT, later filled in as 128 EPC bits, 512 user bits and QT true. A word that is not
      // valid hex makes parseInt throw, and the code falls back to Other.
      tagModelName = TagModelName.valueOf(Integer.parseInt(w2, 16));
    } catch (Exception e) {
      tagModelName = TagModelName.Other;
    }
    // Defaults are set before the prefix check, so a TID with any other first word still leaves
    // the object fully initialised.
    SetDefaults();

    if (w1.equals("E280")) {
      switch (tagModelName) {
        case Monza4QT:
          modelName = TagModelName.Monza4QT;
          epcSizeBits = 128;
          userMemorySizeBits = 512;
          supportsQt = true;
          break;

        case Monza4U:
          modelName = TagModelName.Monza4U;
          epcSizeBits = 128;
          userMemorySizeBits = 512;
          supportsQt = false;
          break;

        case Monza4E:
          modelName = TagModelName.Monza4E;
          epcSizeBits = 496;
          userMemorySizeBits = 128;
          supportsQt = false;
          break;

        case Monza4D:
          modelName = TagModelName.Monza4D;
          epcSizeBits = 128;
          userMemorySizeBits = 32;
          supportsQt = false;
          break;

        case Monza5:
          modelName = TagModelName.Monza5;
          epcSizeBits = 128;
          userMemorySizeBits = 0;
          supportsQt = false;
          break;

        case Monza5U:
          modelName = TagModelName.Monza5U;
          epcSizeBits = 128;
          userMemorySizeBits = 32;
          supportsQt = false;
          break;

        case MonzaX_2K_Dura:
          modelName = TagModelName.MonzaX_2K_Dura;
          epcSizeBits = 128;
          userMemorySizeBits = 2176;
          supportsQt = true;
          break;

        case MonzaX_8K_Dura:
          modelName = TagModelName.MonzaX_8K_Dura;
          epcSizeBits = 128;
          userMemorySizeBits = 8192;
          supportsQt = true;
          break;

        case MonzaR6:
          modelName = TagModelName.MonzaR6;
          epcSizeBits = 96;
          userMemorySizeBits = 0;
          supportsQt = false;
          break;

        case MonzaR6_P:
          modelName = TagModelName.MonzaR6_P;
          epcSizeBits = 0;
          userMemorySizeBits = 0;
          supportsQt = false;
          break;

        case MonzaS6_C:
          modelName = TagModelName.MonzaS6_C;
          epcSizeBits = 96;
          userMemorySizeBits = 32;
          supportsQt = false;
          break;

        // Other, including unparseable or unknown codes, ends with the same values SetDefaults
        // already assigned.
        default:
          modelName = TagModelName.Other;
          epcSizeBits = 0;
          userMemorySizeBits = 0;
          supportsQt = false;
          break;
      }
    }
  }

  /**
   * Shared by both constructors so the Other/zero/false state is defined in a single place.
   */
  private void SetDefaults() {
    modelName = TagModelName.Other;
    epcSizeBits = 0;
    userMemorySizeBits = 0;
    supportsQt = false;
  }

  public TagModelName getModelName() {
    return modelName;
  }

  public short getUserMemorySizeBits() {
    return userMemorySizeBits;
  }

  public short getEpcSizeBits() {
    return epcSizeBits;
  }

  public boolean isSupportsQt() {
    return supportsQt;
  }
}
