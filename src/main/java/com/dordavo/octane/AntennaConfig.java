package com.dordavo.octane;

/**
 * Configuration parameters for a reader antenna
 */
public class AntennaConfig {
  private double rxSensitivityinDbm;
  private double txPowerinDbm;
  private Boolean isMaxRxSensitivity;
  private Boolean isMaxTxPower;
  private boolean enabled;
  private short portNumber;
  private String portName;
  private double readerActualMaxSensitivityCapability;
  private double readerActualMaxTxPowerCapability;

  /**
   * Port name follows the number given here, e.g. 2 gives "Antenna Port 2"; a later setPortNumber
   * does not rename it.
   */
  public AntennaConfig(Number newPortNumber) {
    portNumber = newPortNumber.shortValue();
    portName = "Antenna Port " + portNumber;
    enabled = true;
    // New configs start enabled at maximum receive sensitivity and transmit power, with both dBm
    // values still 0.
    isMaxRxSensitivity = true;
    isMaxTxPower = true;
  }

  /**
   * Receive sensitivity for the antenna port. A value of 0 (zero) means the
   * maximum sensitivity.
   */
  public double getRxSensitivityinDbm() {
    return rxSensitivityinDbm;
  }

  /**
   * Set the antenna port receive sensitivity, or use zero for maximum sensitivity.
   *
   * @param rxSensitivityinDbm The receive sensitivity for the port, in dBm.
   */
  public void setRxSensitivityinDbm(double rxSensitivityinDbm) {
    this.rxSensitivityinDbm = rxSensitivityinDbm;
    // Zero counts as maximum. So does matching the reader capability, e.g. capability -80 with -80
    // passed. The capability defaults to 0 until it is set.
    this.isMaxRxSensitivity = (rxSensitivityinDbm == 0 || this.readerActualMaxSensitivityCapability == rxSensitivityinDbm);
  }

  /**
   * Transmit power for the antenna port. A value of 0 (zero) means the maximum
   * transmit power.
   */
  public double getTxPowerinDbm() {
    return txPowerinDbm;
  }

  /**
   * Set transmit power for the antenna port, or use 0 for maximum transmit power.
   *
   * @param txPowerinDbm The transmit power for the antenna port, in dBm.
   */
  public void setTxPowerinDbm(double txPowerinDbm) {
    this.txPowerinDbm = txPowerinDbm;
    // Same rule as sensitivity: 0, or a value equal to the reader's max transmit capability, marks
    // the power as maximum.
    this.isMaxTxPower = txPowerinDbm == 0 || txPowerinDbm == this.readerActualMaxTxPowerCapability;
  }

  /**
   * Indicates if the receive sensitivity is at maximum.
   */
  public Boolean getIsMaxRxSensitivity() {
    return isMaxRxSensitivity;
  }

  /**
   * Set if the receive sensitivity is at maximum.
   */
  public void setIsMaxRxSensitivity(Boolean maxRxSensitivity) {
    this.isMaxRxSensitivity = maxRxSensitivity;
    // The argument is unboxed, so null throws NullPointerException. True copies the reader
    // capability into the dBm value; false leaves the value unchanged.
    if (this.isMaxRxSensitivity)
      this.rxSensitivityinDbm = readerActualMaxSensitivityCapability;
  }

  /**
   * Indicates if the transmit power is at maximum.
   */
  public Boolean getIsMaxTxPower() {
    return isMaxTxPower;
  }

  /**
   * Sets if the transmit power is at maximum.
   */
  public void setIsMaxTxPower(Boolean maxTxPower) {
    this.isMaxTxPower = maxTxPower;
    // Unboxed like the sensitivity flag; true replaces the power with the reader capability, which
    // is 0 until set.
    if (this.isMaxTxPower)
      this.txPowerinDbm = readerActualMaxTxPowerCapability;
  }

  protected double getReaderMaxSensitivityCapability() {
    return readerActualMaxSensitivityCapability;
  }

  /**
   * Set this before the dBm setters, since they compare against it to decide the max flags.
   */
  protected void setReaderMaxSensitivityCapability(double readerActualMaxSensitivityCapability) {
    this.readerActualMaxSensitivityCapability = readerActualMaxSensitivityCapability;
  }

  protected double getReaderMaxTxPowerCapability() {
    return readerActualMaxTxPowerCapability;
  }

  protected void setReaderMaxTxPowerCapability(double readerActualMaxTxPowerCapability) {
    this.readerActualMaxTxPowerCapability = readerActualMaxTxPowerCapability;
  }

  /**
   * The 1-based antenna port number to which this configuration applies.
   */
  public short getPortNumber() {
    return portNumber;
  }

  /**
   * Set the 1-based antenna port number to which this configuration applies.
   *
   * @param portNumber The 1-based port number.
   */
  public void setPortNumber(short portNumber) {
    this.portNumber = portNumber;
  }

  /**
   * If true, the antenna is enabled and should participate in tag
   * inventory/control operations.
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * If true, enables the antenna for participating in tag inventory/control
   * operations.
   *
   * @param enabled If true, enables the antenna.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Gets the name of the antenna port.
   */
  public String getPortName() {
    return portName;
  }

  /**
   * Sets the name of the antenna port.
   *
   * @param portName the name to set.
   */
  public void setPortName(String portName) {
    this.portName = portName;
  }

}
