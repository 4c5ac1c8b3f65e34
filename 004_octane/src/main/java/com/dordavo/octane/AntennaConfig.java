package com.dordavo.octane;

/**
 *
 * A single reader antenna and associated configuration data.
 */
public class AntennaConfig {
    private double rxSensitivityinDbm;
    private double txPowerinDbm;
    private Boolean isMaxRxSensitivity;
    private Boolean isMaxTxPower;
    private boolean enabled;
    private short portNumber;
    private String portName;

    /**
     * Creates an enabled antenna that uses the maximum receive sensitivity and transmit power.
     * @param newPortNumber the port number of the antenna
     */
    public AntennaConfig(short newPortNumber) {
        portNumber = newPortNumber;
        portName = "Antenna Port " + portNumber;
        enabled = true;
        isMaxRxSensitivity = true;
        isMaxTxPower = true;
    }

    /**
     * The receive sensitivity (in dBm).
     * @return the antenna receiver sensitivity
     */
    public double getRxSensitivityinDbm() {
        return rxSensitivityinDbm;
    }

    /**
     * The receive sensitivity (in dBm).
     * @param value The receive sensitivity in dBm.
     */
    public void setRxSensitivityinDbm(double value) {
        rxSensitivityinDbm = value;
    }

    /**
     * The transmit power (in dBm).
     * @return the antenna transmit power
     */
    public double getTxPowerinDbm() {
        return txPowerinDbm;
    }

    /**
     * The transmit power (in dBm).
     * @param value The transmit power in dBm.
     */
    public void setTxPowerinDbm(double value) {
        txPowerinDbm = value;
    }

    /**
     * Indicates whether to use the reader maximum receiver sensitivity
     * @return the value of the maximum receiver sensitivity flag
     */
    public Boolean getIsMaxRxSensitivity() {
        return isMaxRxSensitivity;
    }

    /**
     * Indicates whether to use the reader maximum receiver sensitivity.
     * Resets the receive sensitivity to 0.
     * @param value the new value of the maximum receiver sensitivity flag
     */
    public void setIsMaxRxSensitivity(Boolean value) {
        isMaxRxSensitivity = value;
        rxSensitivityinDbm = 0;
    }

    /**
     * Indicates whether to use the reader maximum transmit power
     * @return the value of the maximum transmit power flag
     */
    public Boolean getIsMaxTxPower() {
        return isMaxTxPower;
    }

    /**
     * Indicates whether to use the reader maximum transmit power.
     * Resets the transmit power to 0.
     * @param value the new value of the maximum transmit power flag
     */
    public void setIsMaxTxPower(Boolean value) {
        isMaxTxPower = value;
        txPowerinDbm = 0;
    }

    /**
     * Returns the logical port identifier for this antenna.
     * @return the port number.
     */
    public short getPortNumber() {
        return portNumber;
    }

    /**
     * Sets the logical port identifier for this antenna.
     * @param value The port number
     */
    public void setPortNumber(short value) {
        portNumber = value;
    }

    /**
     * Indicates whether this antenna is enabled on the reader
     * @return the value of the antenna enabled flag
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled flag
     * @param value the new value of the enabled flag
     */
    public void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Returns the name of the antenna port
     * @return the value of the antenna port name
     */
    public String getPortName() {
        return portName;
    }

    /**
     * Sets the name of the antenna port
     * @param value The new value of the port name
     */
    public void setPortName(String value) {
        portName = value;
    }
}
