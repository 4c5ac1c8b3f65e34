package com.dordavo.octane;

public class BufferWarningEvent
{
    /**
     * Protected, so only this package and subclasses set the value; other callers read it through
     * getPercentFull.
     */
    protected void setPercentFull(byte percentFull)
    {
        this.percentFull = percentFull;
    }

    /**
     * Gets the percentage of the reader's tag buffer that is currently full.
     *
     * @return the percentage of the buffer that is full.
     */
    public byte getPercentFull()
    {
        return percentFull;
    }

    private byte percentFull;
}
