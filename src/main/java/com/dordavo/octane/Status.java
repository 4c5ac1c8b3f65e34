package com.dordavo.octane;

/**
 * Status contains the current status of the reader.
 */
public class Status {
    /**
     * Get the AntennaStatusGroup
     */
    public AntennaStatusGroup getAntennaStatusGroup() {
        // Null until setAntennaStatusGroup is called; the stored object itself is returned, so
        // changes made through it show up here.
        return antennaStatus;
    }

    /**
     * Set the AntennaStatusGroup
     *
     * @param antennaStatusGroup status group
     */
    protected void setAntennaStatusGroup(AntennaStatusGroup antennaStatusGroup) {
        this.antennaStatus = antennaStatusGroup;
    }

    /**
     * Get the GPI Status group.
     */
    public GpiStatusGroup getGpiStatusGroup() {
        return gpiStatus;
    }

    /**
     * Set the GPI Status group
     *
     * @param gpiStatusGroup the status group
     */
    protected void setGpiStatusGroup(GpiStatusGroup gpiStatusGroup) {
        this.gpiStatus = gpiStatusGroup;
    }

    /**
     * Get the AntennaHubStatus group
     */
    public AntennaHubStatusGroup getAntennaHubStatusGroup() {
        return antennaHubStatus;
    }

    /**
     * Set the AntennaHubStatusGroup
     *
     * @param antennaHubStatusGroup hub status group
     */
    protected void setAntennaHubStatusGroup(AntennaHubStatusGroup antennaHubStatusGroup) {
        this.antennaHubStatus = antennaHubStatusGroup;
    }

    /**
     * Get IsConnected status
     */
    public boolean getIsConnected() {
        // False until setIsConnected is called, so a new Status reports disconnected.
        return isConnected;
    }

    /**
     * Set IsConnected status
     *
     * @param isConnected connection state
     */
    protected void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    /**
     * Get IsSingulating status
     *
     * @return true if singulating, else false
     */
    public boolean getIsSingulating() {
        // Also false by default and set separately from isConnected; nothing here keeps the two
        // consistent.
        return this.isSingulating;
    }

    /**
     * Set IsSingulating status
     *
     * @param isSingulating in singulation state
     */
    protected void setIsSingulating(boolean isSingulating) {
        this.isSingulating = isSingulating;
    }

    /**
     * Get the current reader temperature in Celsius.
     */
    public short getTemperatureCelsius() {
        // Reads 0 until set, which looks the same as a real 0 °C reading; a short limits values to
        // -32768 through 32767.
        return this.temperatureCelsius;
    }

    /**
     * Set the current reader temperature
     *
     * @param temperatureCelsius temperature value
     */
    protected void setTemperatureCelsius(short temperatureCelsius) {
        this.temperatureCelsius = temperatureCelsius;
    }

    /**
     * Get the current reader's tilt sensor value
     */
    public TiltSensorValue getTiltSensorValue() {
        return this.tiltSensorValue;
    }

    /**
     * Set the current reader's tilt sensor value
     *
     * @param tiltSensorValue tilt sensor values
     */
    protected void setTiltSensorValue(TiltSensorValue tiltSensorValue) {
        this.tiltSensorValue = tiltSensorValue;
    }

    /**
     * Written only through the protected setters, so code outside the package or subclasses can
     * read these but not change them.
     */
    private AntennaStatusGroup antennaStatus;
    private GpiStatusGroup gpiStatus;
    private AntennaHubStatusGroup antennaHubStatus;
    private boolean isConnected;
    private short temperatureCelsius;
    private TiltSensorValue tiltSensorValue;
    private boolean isSingulating;
}
