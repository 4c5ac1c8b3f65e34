/*
 * Enumerates the outcomes of a tag authenticate operation, each paired with a numeric code, and
 * turns a code back into its constant through a map filled once when the class loads.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

public enum DordavoAuthenticateResult {
    /**
     * Success
     */
    Success(0),

    /**
     * Failure
     */
    Failure(1),

    /**
     * Insufficient tag power
     */
    InsufficientPower(2),

    /**
     * Nonspecific Tag Error.
     */
    NonspecificTagError(3),

    /**
     * No response from Tag.
     */
    NoResponseFromTag(4),

    /**
     * Nonspecific Reader Error.
     */
    NonspecificReaderError(5),

    /**
     * Incorrect Password error.
     */
    IncorrectPasswordError(6);

	private final int value;
    /**
     * Keyed by each constant's code; a code with no constant, such as 7, is absent, so
     * valueOf(int) returns null for it.
     */
    private static Map<Integer,DordavoAuthenticateResult> map = new HashMap();

    static {
        for (DordavoAuthenticateResult dordavoAuthenticateResult : DordavoAuthenticateResult.values()) {
            map.put(dordavoAuthenticateResult.value,dordavoAuthenticateResult);
        }
    }

    DordavoAuthenticateResult(int value) {
        this.value = value;
    }

    /**
     * Overloads the built-in valueOf(String) but looks up by numeric code, so valueOf(6) gives
     * IncorrectPasswordError.
     */
    public static DordavoAuthenticateResult valueOf(int dordavoAuthenticateResultValue) {
        return map.get(dordavoAuthenticateResultValue);
    }

    public int getValue() {
        return value;
    }
}
