/*
 * Holds a point in time as a long count of microseconds and converts it to and from Date values
 * and LLRP timestamps.
 */
package com.dordavo.octane;

import java.util.Date;

import org.llrp.ltk.generated.interfaces.Timestamp;
import org.llrp.ltk.generated.parameters.UTCTimestamp;

public class DordavoTimestamp {
    private long utc;

    public DordavoTimestamp()
    {
    }

    public DordavoTimestamp(Date date) {
        // Date gives milliseconds, so 1500 ms is stored as 1500000 microseconds.
        this.utc = date.getTime() * 1000;
    }

    public DordavoTimestamp(long utcTimestamp) {
        this.utc = utcTimestamp;
    }

    public DordavoTimestamp(Timestamp timestampFromLlrp)
    {
        // The cast requires a UTCTimestamp; any other Timestamp type throws ClassCastException.
        utc = ((UTCTimestamp)timestampFromLlrp).getMicroseconds().toLong();
    }

    public Date getLocalDateTime()
    {
        // Integer division drops the sub-millisecond part, so 1500999 becomes 1500 ms.
        return new Date(utc / 1000);
    }

    /**
     * @deprecated Use toString().
     */
    @Deprecated
    public String ToString()
    {
        return String.valueOf(utc);
    }

    @Override
    public String toString()
    {
        return String.valueOf(utc);
    }

    protected long getUtcTimestamp() { return utc; }
}
