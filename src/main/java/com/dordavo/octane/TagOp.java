package com.dordavo.octane;

/**
 * Base class of the operations of a TagOpSequence.
 */
public abstract class TagOp {
    private static short lastId = 0;

    /**
     * Unique id of the operation, sent to the reader as its OpSpecID (1 to 32767).
     */
    public short Id;

    protected TagOp() {
        Id = nextId();
    }

    private static synchronized short nextId() {
        // Cycles from 1 to 32767 and never yields 0. After 32767 comes 32767 % 32767 + 1 = 1, so
        // ids repeat after 32767 operations.
        lastId = (short) (lastId % Short.MAX_VALUE + 1);
        return lastId;
    }
}
