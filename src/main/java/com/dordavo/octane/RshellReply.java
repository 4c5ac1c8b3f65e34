package com.dordavo.octane;

import java.util.Hashtable;
import java.util.Map;

/**
 * A class for interacting with and parsing replies from the reader's RShell
 * command processing engine.
 */
public class RshellReply {
  private String reply;
  private Map<String, String> tokens;

  /**
   * Constructs an RShellReply object from an RShell reply string.
   * 
   * @param reply The raw RShell reply string.
   */
  public RshellReply(String reply) {
    this.reply = reply;

    // Lines without exactly one '=', or with nothing after it, are skipped.
    String[] list = reply.split("\n");
    this.tokens = new Hashtable<String, String>();

    for (int i = 0; i < list.length; i++) {
      String keyValue = list[i];
      String[] kvp = keyValue.split("=");
      if (kvp.length == 2) {
        String key = kvp[0];
        // Drops the first character and the last two; a value of one or two characters throws.
        String value = kvp[1].substring(1, kvp[1].length() - 2);

        this.tokens.put(key, value);

        // A Status with exactly one comma also yields StatusCode and StatusString.
        if (key.equals("Status")) {
          String[] codes = value.split(",");
          if (codes.length == 2) {
            this.tokens.put("StatusCode", codes[0]);
            this.tokens.put("StatusString", codes[1]);
          }
        }
      }
    }
  }

  /**
   * Gets the value of the specified field in the RShell reply.
   * <p>
   * This method is used to access parameters in the RShell reply that are
   * identified by a key.
   * </p>
   * 
   * @param key The key for the field to retrieve.
   * @return The value for the specified key.
   */
  public String get(String key) {
    if (this.tokens.containsKey(key)) {
      return this.tokens.get(key);
    }
    return null;
  }
}
