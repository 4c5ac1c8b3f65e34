package com.dordavo.octane;

/**
 * Represents GPI settings for specific GPI.
 *
 * This has settings to control whether the GPI is enabled, as well as the de-bounce interval,
 * all of which can be configured per GPI port number.
 *
 */
public class GpiConfig
{
    /**
     * Port number is 0 until it is set.
     */
    private int portNumber;
    /**
     * Boxed and null until setIsEnabled is called, so unboxing the getter's result unchecked
     * throws NullPointerException.
     */
    private Boolean isEnabled;
    /**
     * Defaults to 0. The setter stores whatever value it is given.
     */
    private long debounceInMs;

    /**
     * Gets GPI port number.
     * @return Port number.
     */
    public int getPortNumber()
    {
        return portNumber;
    }

    /**
     * Sets GPI port number.
     * @param PortNumber Port number.
     */
    public void setPortNumber(int PortNumber)
    {
        this.portNumber = PortNumber;
    }

    /**
     * Gets whether the GPI is enabled.
     * @return IsEnabled State of the GPI port.
     */
    public Boolean getIsEnabled()
    {
        return isEnabled;
    }

    /**
     * Sets whether the GPI is enabled.
     * @param isEnabled State of the GPI port.
     */
    public void setIsEnabled(Boolean isEnabled)
    {
        this.isEnabled = isEnabled;
    }

    /**
     * Gets the de-bounce interval in ms.
     * @return DebounceInMs De-bounce interval in ms.
     */
    public long getDebounceInMs()
    {
        return debounceInMs;
    }

    /**
     * Sets the de-bounce interval in ms.
     * @param debounceInMs De-bounce interval in ms.
     */
    public void setDebounceInMs(long debounceInMs)
    {
        this.debounceInMs = debounceInMs;
    }
}
