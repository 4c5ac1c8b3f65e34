/*
 * Carries one antenna event: the port number it concerns and its state, both set through plain
 * setters.
 */
package com.dordavo.octane;

public class AntennaEvent {
  private short portNumber;
  private AntennaEventType state;

  public short getPortNumber() {
    return portNumber;
  }

  public void setPortNumber(short portNumber) {
    this.portNumber = portNumber;
  }

  public AntennaEventType getState() {
    return state;
  }

  public void setState(AntennaEventType state) {
    this.state = state;
  }

}
