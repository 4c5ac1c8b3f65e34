package com.dordavo.octane;

/**
 * This event listener is fired when the Reader's buffer runs out of room, causing an overflow.
 */
public interface BufferOverflowListener
{
    /**
     * Called with the reader whose buffer overflowed; the event holds no fields.
     */
    void onBufferOverflow(DordavoReader reader, BufferOverflowEvent report);
}
