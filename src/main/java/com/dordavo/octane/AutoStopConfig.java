package com.dordavo.octane;

/**
 * Plain settings holder with no validation; values are stored as given.
 */
public class AutoStopConfig
{
    /**
     * Gets the stop mode type.
     *
     * @return the stop mode.
     */
    public AutoStopMode getMode()
    {
        return mode;
    }

    /**
     * Sets the stop mode type.
     *
     * @param mode - Specifies the stop mode type.
     */
    public void setMode(AutoStopMode mode)
    {
        this.mode = mode;
    }

    /**
     * Gets the length of time inventory will run in milliseconds.
     * @return the duration in milliseconds.
     */
    public long getDurationInMs(){
        return durationInMs;
    }

    /**
     * Sets the amount of time inventory will run in milliseconds.
     * @param durationInMs Specifies the duration of time in milliseconds.
     */
    public void setDurationInMs(long durationInMs){
        this.durationInMs = durationInMs;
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
        // Boxed, so this is null until setGpiLevel is called, and unboxing it to boolean throws.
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
     * Gets the amount of time the reader has to make a connect or disconnect transition after receiving
     * a command to do so in milliseconds.
     * @return timeout the timeout in milliseconds.
     */
    public long getTimeout(){
        return timeout;
    }

    /**
     * Sets amount of time the reader has to make a connect or disconnect transition after receiving
     * a command to do so in milliseconds.
     * @param timeout the timeout in milliseconds.
     */
    public void setTimeout(long timeout){
        this.timeout = timeout;
    }

    /**
     * Defaults: mode null (not None), duration 0, port 0, level null, timeout 0.
     */
    private AutoStopMode mode;
    private long durationInMs;
    private int gpiPortNumber;
    private Boolean gpiLevel;
    private long timeout;
}
