package com.dordavo.octane;

/**
 * Plain settings holder with no validation; every value is stored as given.
 */
public class AutoStartConfig
{
    /**
     * Gets the start mode type.
     *
     * @return the start mode.
     */
    public AutoStartMode getMode()
    {
        return mode;
    }

    /**
     * Sets the start mode type.
     *
     * @param mode - Specifies the start mode type.
     */
    public void setMode(AutoStartMode mode)
    {
        this.mode = mode;
    }

    /**
     * Gets the GPI ID to listen to for a transition.
     * @return the GPI port number.
     */
    public int getGpiPortNumber(){
        return gpiPortNumber;
    }

    /**
     * Sets the GPI ID to listen to for a transition.
     * @param gpiPortNumber is the GPI port number.
     */
    public void setGpiPortNumber(int gpiPortNumber){
        this.gpiPortNumber = gpiPortNumber;
    }

    /**
     * Gets the polarity of the GPI signal.
     * @return the boolean polarity of the signal, false for low true for high.
     */
    public Boolean getGpiLevel(){
        // Boxed, so this returns null until setGpiLevel is called, and unboxing that result to
        // boolean throws.
        return gpiLevel;
    }

    /**
     * Sets the polarity of the GPI signal.
     * @param gpiLevel is the GPI signal level polarity.
     */
    public void setGpiLevel(Boolean gpiLevel){
        this.gpiLevel = gpiLevel;
    }
    /**
     * The time in milliseconds to wait before the first start attempt.
     * Zero means start immediately (default).
     * @return milliseconds the first delay time in milliseconds.
     */
    public long getFirstDelayInMs() { return firstDelayInMs; }

    /**
     * The time in milliseconds to wait before the first start attempt.
     * Zero means start immediately (default).
     * @param firstDelayInMs Specifies the amount of time to wait before attempting the first start.
     */
    public void setFirstDelayInMs(long firstDelayInMs) { this.firstDelayInMs = firstDelayInMs; }

    /**
     * The amount of time between start attempts in milliseconds.
     * Set to zero to start only once (default)
     * @return milliseconds the inventory period in milliseconds.
     */
    public long getPeriodInMs() { return periodInMs; }

    /**
     * The amount of time between start attempts in milliseconds.
     * Set to zero to start only once (default)
     * @param periodInMs Specifies the length of the period in milliseconds in which to attempt starting inventory.
     */
    public void setPeriodInMs(long periodInMs) { this.periodInMs = periodInMs; }

    /**
     * The time in the UTC timezone to first start.
     * Set to zero to start immediately (default)
     * @return timestamp the timestamp in UTC time.
     */
    public long getUtcTimestamp() { return utcTimestamp; }

    /**
     * The time in the UTC timezone to first start.
     * Set to zero to start immediately (default)
     * @param utcTimestamp Specifies the timestamp as the first start attempt.
     */
    public void setUtcTimestamp(long utcTimestamp) { this.utcTimestamp = utcTimestamp; }

    /**
     * Defaults: mode null (not None), port 0, level null, and zero for the delay, period and
     * timestamp. The accessors document zero as start immediately and only once.
     */
    private AutoStartMode mode;
    private int gpiPortNumber;
    private Boolean gpiLevel;
    private long firstDelayInMs;
    private long periodInMs;
    private long utcTimestamp;
}
