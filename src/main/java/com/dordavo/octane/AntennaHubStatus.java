/*
 * Holds the status of one antenna hub: its id, its connection status and its fault status, each a
 * plain field with a getter and setter and no checks.
 */
package com.dordavo.octane;

public class AntennaHubStatus {
  private com.dordavo.octane.HubConnectedStatus connected;
  private com.dordavo.octane.HubFaultStatus fault;
  private short hubId;

  public com.dordavo.octane.HubConnectedStatus getConnected() {
    return connected;
  }

  public void setConnected(com.dordavo.octane.HubConnectedStatus connected) {
    this.connected = connected;
  }

  public com.dordavo.octane.HubFaultStatus getFault() {
    return fault;
  }

  public void setFault(com.dordavo.octane.HubFaultStatus fault) {
    this.fault = fault;
  }

  public short getHubId() {
    return hubId;
  }

  public void setHubId(short hubId) {
    this.hubId = hubId;
  }

}
