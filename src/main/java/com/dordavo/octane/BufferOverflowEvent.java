package com.dordavo.octane;

/**
 * This event occurs when the reader's tag buffer has overflowed, which causes data loss.
 */
public class BufferOverflowEvent
{
    /**
     * Carries no data; receiving the event is the whole signal.
     */
    public BufferOverflowEvent()
    {
    }
}
