package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

/**
 * Controls the search behavior of the reader when singulating tags.
 */
public enum SearchMode {
  /**
   * Reader performs Dual-Target(A/B) inventory operations while toggling
   * the target (A to B or B to A) from inventory round to round. The
   * Initial Q value, starting Session, and starting inventoried flag for
   * inventory operation are selected by the reader for optimal throughput.
   */
  ReaderSelected(0),
  /**
   * The singulation algorithm will read only those tags that match T&M
   * state for A or B.
   */
  SingleTarget(1),
  /**
   * The singulation algorithm will first scan for all matching tags in
   * target A until it sees an inventory round with no tags as defined by
   * the user in the TMotParams. The target will then change to B and will
   * scan for all matching tags until it sees an inventory round with no
   * tags. Once an inventory round with no tags is detected the session
   * will toggle back to A and complete one inventory round before
   * switching to B and repeating the scan.
   */
  DualTarget(2),
  /**
   * The singulation algorithm will read only those tags that match the C1G2
   * select message and ignore all others. This is used in EAS location
   * applications. When covering the code pattern of the targeted EAS tag
   * with the user's hand, the reader will see a single tag read instead of
   * many if it were in Single Target. The reader rapidly singulates all
   * selected tags.
   * <p>
   * This mode does not alter the behavior of the "Select" or "Query"
   * commands. To de-select a tag, the user must issue a new "Select"
   * command with a bank and mask that do not match the tag, or a "Query"
   * command that does not match the tag.
   * </p>
   * <p>
   * Additionally, the reader will persist in its configured session in the
   * inventoried flag throughout its normal cycle or round modes.
   * </p>
   * <p>
   * Finally, in this mode, all selected and matching tags where their PC
   * Bit EPC length does not match the length in bytes specified in the
   * C1G2 "Select" word count is ignored by the Reader.
   * </p>
   * <p>
   * For case 1, the EPC bank length bits are populated but with a length
   * that does not match the select. SearchMode.Tag Focus ignores this tag.
   * </p>
   * <p>
   * For case 2, the EPC bank length bits are not populated and have a top
   * bit of 0, meaning that the bank length would be 2 words long. In this
   * case the "Select" word count must be larger than 1 or the system will
   * ignore the tag. When doing the "Query", the session toggling may
   * detect this tag if the lengths of data don't match for this tag.
   * </p>
   * <p>
   * For case 3, the EPC bank length bits are populated and have a top bit
   * of 1 so that it matches the "Select" word count. This is the
   * recommended usage and least costly in performance.
   * </p>
   */
  TagFocus(3),
  /**
   * This search mode is the same as SingleTarget except that on each 32
   * quantized Q, this search mode causes the inventoried flag to be reset
   * in order to make the tag only read once within a single round.
   */
  SingleTargetReset(5),
  /**
   * Same as DualTarget except that the Reader issues C1G2 "Select" command
   * like in TagFocus then inventories all those and non-matched tags
   * first. Then to match the "Select" command, it toggles between A and B
   * and select the matched tags during non-matched tag inventories.
   */
  DualTargetBtoASelect(6);

  /**
   * Keyed by the number from getValue; no constant uses 4, so that number has no entry.
   */
  private static Map<Integer, SearchMode> map = new HashMap<Integer, SearchMode>();

  static {
    // Runs after every constant is built; the constructors cannot add themselves because static
    // fields are not yet initialised while they run.
    for (SearchMode searchMode : values()) {
      map.put(searchMode.value, searchMode);
    }
  }

  /**
   * Must differ per constant; a duplicate would leave the map holding only the later constant.
   */
  private final int value;

  SearchMode(int value) {
    this.value = value;
  }

  /**
   * Returns null for 4, for negatives and for anything above 6, instead of throwing like
   * valueOf(String).
   */
  public static SearchMode valueOf(int searchModeValue) {
    return map.get(searchModeValue);
  }

  /**
   * This number, not ordinal(), is what valueOf(int) maps back from; they differ from
   * SingleTargetReset on, which is 5 with ordinal 4.
   */
  public int getValue() {
    return this.value;
  }
}
