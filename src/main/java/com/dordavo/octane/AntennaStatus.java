package com.dordavo.octane;

/**
 * The status of a connected antenna
 */
public class AntennaStatus {
  /**
   * False and port 0 until set. Only code in this package or subclasses can change the connected
   * flag.
   */
  private boolean connected;
  private short portNumber;

  /**
   * If true, an antenna is connected to the associated port.
   */
  public boolean isConnected() {
    return connected;
  }

  protected void setConnected(boolean connected) {
    this.connected = connected;
  }

  /**
   * The 1-based port number on the reader to which the antenna is (or is not)
   * connected.
   */
  public short getPortNumber() {
    return portNumber;
  }

  /**
   * Sets the port number associated with this antenna.
   *
   * @param portNumber The port number to set.
   */
  public void setPortNumber(short portNumber) {
    this.portNumber = portNumber;
  }
}
