/*
 * Maps read outcomes to codes 0 to 3, with Success at 0; valueOf(int) returns null for any other
 * code.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

public enum ReadResultStatus 
{
    Success(0),
    NonspecificTagError(1),
    NoResponseFromTag(2),
    NonspecificReaderError(3);

    private final int value;

    private static Map<Integer, ReadResultStatus> map = new HashMap<Integer, ReadResultStatus>();
    static {
        for (ReadResultStatus readResultStatusEnum : ReadResultStatus.values()) {
            map.put(readResultStatusEnum.value, readResultStatusEnum);
        }
    }

    /**
     * Constants are built before the static map exists, so registration happens in the static
     * block.
     */
    ReadResultStatus(int value){
        this.value=value;
    }

    public static ReadResultStatus valueOf(int readResultStatusValue) {
        return map.get(readResultStatusValue);
    }

    public int getValue() {
        return value;
    }

}
