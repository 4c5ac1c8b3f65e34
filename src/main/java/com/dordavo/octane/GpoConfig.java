package com.dordavo.octane;

/**
 * Represents the GPO settings for specific GPO.
 *
 * This has settings to control whether the GPO is used at all, the source of the signal,
 * and the pulse duration for pulse mode, all of which can be configured per GPO port number.
 *
 *
 */
public class GpoConfig {
    private int portNumber;
    private GpoMode mode;
    private long gpoPulseDurationMsec;

    /**
     * Defaults are Normal mode and a 0 ms pulse. The port number is 0 until set.
     */
    public GpoConfig(){
        gpoPulseDurationMsec = 0L;
        mode = GpoMode.Normal;
    }

    /**
     * Gets the GPO port number.
     * @return Port number.
     */
    public int getPortNumber() {
        return portNumber;
    }

    /**
     * Sets the GPO port number.
     * @param PortNumber Port number.
     */
    public void setPortNumber(int PortNumber) {
        this.portNumber = PortNumber;
    }

    /**
     * Gets GPO port mode.
     * @return Mode GPO port mode (normal|pulsed)
     */
    public GpoMode getMode() {
        return mode;
    }

    /**
     * Sets GPO port mode.
     * @param mode GPO port mode (normal|pulsed).
     */
    public void setMode(GpoMode mode) {
        this.mode = mode;
    }

    /**
     * Gets pulse duration for the GPO source.
     * @return GpoPulseDurationMsec Pulse duration for the GPO source.
     */
    public long getGpoPulseDurationMsec() {
        return gpoPulseDurationMsec;
    }

    /**
     * Sets pulse duration for the GPO source.
     * @param gpoPulseDurationMsec Pulse duration for the GPO source.
     */
    public void setGpoPulseDurationMsec(long gpoPulseDurationMsec) {
        // Stored regardless of the current mode; nothing here ties the pulse duration to pulsed
        // mode.
        this.gpoPulseDurationMsec = gpoPulseDurationMsec;
    }
}
