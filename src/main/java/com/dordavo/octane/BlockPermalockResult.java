package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

/**
 * Codes are sparse: 3 has no constant, so valueOf(3) returns null.
 */
public enum BlockPermalockResult {
    /**
     * The permalock operation was successful.
     */
    Success(0),

    /**
     * The permalock operation failed because of insufficient power.
     */
    Insufficient_Power(1),

    /**
     * The permalock operation failed with an unknown tag-specific error.
     */
    NonspecificTagError(2),

    /**
     * The permalock operation failed with an unknown reader-specific error.
     */
    NonspecificReaderError(4),

    /**
     * The permalock operation failed because the password was incorrect.
     */
    IncorrectPasswordError(5),

    /**
     * The permalock operation failed because the mask exceeded tag memory bounds.
     */
    TagMemoryOverrunError(6);



    private final int value;
    private static Map<Integer, BlockPermalockResult> map = new HashMap<Integer, BlockPermalockResult>();

    private BlockPermalockResult(int blockPermalockResultValue)
    {
    	value = blockPermalockResultValue;
    }

    /**
     * Fills the lookup once, after every constant is built. A repeated code would leave only the
     * last constant with that code reachable.
     */
    static
    {
        for (BlockPermalockResult blockPermalockResult : BlockPermalockResult.values())
        {
            map.put(blockPermalockResult.value, blockPermalockResult);
        }
    }

    /**
     * Looks up by numeric code, not by name or ordinal.
     */
    public static BlockPermalockResult valueOf(int blockPermalockResultValue)
    {
        return map.get(blockPermalockResultValue);
    }

    public int getValue()
    {
        return value;
    }

}
