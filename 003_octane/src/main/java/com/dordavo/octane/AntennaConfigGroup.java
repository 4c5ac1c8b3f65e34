package com.dordavo.octane;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collection of antenna configuration objects
 */
public class AntennaConfigGroup implements Iterable<AntennaConfig> {

  private ArrayList<AntennaConfig> antennaConfigs = new ArrayList<AntennaConfig>();
  private boolean antennaCollectionCreatedBySerializer = false;
  private double rxSensitivityinDbm;
  private double txPowerinDbm;
  private Boolean isMaxRxSensitivity;
  private Boolean isMaxTxPower;
  private boolean polarizationEnabled;

  AntennaConfigGroup() {
    this.antennaCollectionCreatedBySerializer = true;
    this.isMaxTxPower = false;
    this.isMaxRxSensitivity = false;
    this.polarizationEnabled = false;
  }

  AntennaConfigGroup(long numAntennas) {
    this.antennaCollectionCreatedBySerializer = false;
    for (short i = 1; i <= numAntennas; i++) {
      this.antennaConfigs.add(new AntennaConfig(i));
    }
    this.isMaxTxPower = true;
    this.isMaxRxSensitivity = true;
    this.polarizationEnabled = false;
  }

  static short[] sectorToAntennaIds(short sector) throws OctaneSdkException {
    switch (sector) {
    case 1:
      return new short[] { 1, 2, 3, 4 };
    case 2:
      return new short[] { 5, 13, 21, 29, 37, 45 };
    case 3:
      return new short[] { 6, 14, 22, 30, 38, 46 };
    case 4:
      return new short[] { 7, 15, 23, 31, 39, 47 };
    case 5:
      return new short[] { 8, 16, 24, 32, 40, 48 };
    case 6:
      return new short[] { 9, 17, 25, 33, 41, 49 };
    case 7:
      return new short[] { 10, 18, 26, 34, 42, 50 };
    case 8:
      return new short[] { 11, 19, 27, 35, 43, 51 };
    case 9:
      return new short[] { 12, 20, 28, 36, 44, 52 };
    default:
      throw new OctaneSdkException("Invalid sector specified (" + sector + ")");
    }
  }

  static short[] ringToAntennaIds(short ring) throws OctaneSdkException {
    switch (ring) {
    case 1:
      return new short[] { 1, 2, 3, 4 };
    case 2:
      return new short[] { 5, 6, 7, 8, 9, 10, 11, 12 };
    case 3:
      return new short[] { 13, 14, 15, 16, 17, 18, 19, 20 };
    case 4:
      return new short[] { 21, 22, 23, 24, 25, 26, 27, 28 };
    case 5:
      return new short[] { 29, 30, 31, 32, 33, 34, 35, 36 };
    case 6:
      return new short[] { 37, 38, 39, 40, 41, 42, 43, 44 };
    case 7:
      return new short[] { 45, 46, 47, 48, 49, 50, 51, 52 };
    default:
      throw new OctaneSdkException("Invalid ring specified (" + ring + ")");
    }
  }

  @Override
  public Iterator<AntennaConfig> iterator() {
    return antennaConfigs.iterator();
  }

  protected void add(Object config) throws OctaneSdkException {
    // we are calling Add() inside the serializer! (deserialization)
    if (false == this.antennaCollectionCreatedBySerializer) {
      throw new OctaneSdkException("Illegal operation - cannot Add to AntennaConfigGroup object!");
    }

    antennaConfigs.add((AntennaConfig) config);
  }

  public ArrayList<AntennaConfig> getAntennaConfigs() {
    return antennaConfigs;
  }

  public void setAntennaConfigs(ArrayList<AntennaConfig> antennaConfigs) {
    this.antennaConfigs = antennaConfigs;
  }

  /**
   * Common value for all antennas in the group. Receive sensitivity for the
   * antenna port. A value of 0 (zero) means the maximum sensitivity.
   */
  public double getRxSensitivityinDbm() {
    return rxSensitivityinDbm;
  }

  /**
   * Set a common receive sensitivity value on all antennas included in this
   * configuration group, or use zero for maximum sensitivity.
   *
   * @param rxSensitivityinDbm The receive sensitivity for the ports, in dBm.
   */
  public void setRxSensitivityinDbm(double rxSensitivityinDbm) {
    this.rxSensitivityinDbm = rxSensitivityinDbm;

    for (int i = 0; i < this.antennaConfigs.size(); i++)
      this.antennaConfigs.get(i).setRxSensitivityinDbm(rxSensitivityinDbm);
  }

  /**
   * Transmit power for the antenna port. A value of 0 (zero) means the maximum
   * transmit power.
   */
  public double getTxPowerinDbm() {
    return txPowerinDbm;
  }

  /**
   * Set transmit power for all antennas in this configuration group, or use 0 for
   * maximum transmit power.
   *
   * @param txPowerinDbm The transmit power for the antenna port, in dBm.
   */
  public void setTxPowerinDbm(double txPowerinDbm) {
    this.txPowerinDbm = txPowerinDbm;

    for (AntennaConfig antennaConfig : this.antennaConfigs)
      antennaConfig.setTxPowerinDbm(txPowerinDbm);
  }

  /**
   * Indicates if max rxsensitivity setting will be used
   */
  public Boolean getIsMaxRxSensitivity() {
    return isMaxRxSensitivity;
  }

  public void setIsMaxRxSensitivity(Boolean maxRxSensitivity) {
    this.isMaxRxSensitivity = maxRxSensitivity;
    for (AntennaConfig antennaConfig : this.antennaConfigs)
      antennaConfig.setIsMaxRxSensitivity(maxRxSensitivity);
  }

  /**
   * Indicates if max tx power setting will be used
   */
  public Boolean getIsMaxTxPower() {
    return isMaxTxPower;
  }

  public void setIsMaxTxPower(Boolean maxTxPower) {
    this.isMaxTxPower = maxTxPower;
    for (AntennaConfig antennaConfig : this.antennaConfigs)
      antennaConfig.setIsMaxTxPower(maxTxPower);
  }

  /**
   * Enables all the antennas in this configuration group.
   */
  public void enableAll() {
    for (AntennaConfig ac : antennaConfigs) {
      ac.setEnabled(true);
    }
  }

  /**
   * Disables all the antennas in this configuration group.
   */
  public void disableAll() {
    for (AntennaConfig ac : antennaConfigs) {
      ac.setEnabled(false);
    }
  }

  /**
   * Verifies the given number of antenna IDs does not exceed the number of
   * antennas in this group.
   *
   * @param numberOfAntennas Number of antennas to check.
   */
  private void checkIdListLength(int numberOfAntennas) throws OctaneSdkException {
    if (numberOfAntennas > antennaConfigs.size()) {
      throw new OctaneSdkException("Number of antenna IDs provided (" + numberOfAntennas
          + ") is greater than the number of available antennas (" + antennaConfigs.size() + ")");
    }
  }

  /**
   * Gets the antenna configuration object for the specified port number.
   *
   * @param portNumber The desired 1-based antenna port number.
   */
  public AntennaConfig getAntenna(Number portNumber) throws OctaneSdkException {
    for (AntennaConfig antenna : antennaConfigs) {
      if (antenna.getPortNumber() == portNumber.shortValue()) {
        return antenna;
      }
    }
    throw new OctaneSdkException("Invalid antenna port number specified.");
  }

  /**
   * Enables the indicated antenna ports.
   *
   * @param ids The 1-based antenna port numbers to enable.
   * @throws OctaneSdkException
   */
  public void enableById(short[] ids) throws OctaneSdkException {
    checkIdListLength(ids.length);
    for (int i = 0; i < ids.length; i++) {
      getAntenna(ids[i]).setEnabled(true);
    }
  }

  /**
   * Enables the indicated antenna ports.
   *
   * @param ids The 1-based antenna port numbers to enable.
   * @throws OctaneSdkException
   */
  public void enableById(List<? extends Number> ids) throws OctaneSdkException {
    checkIdListLength(ids.size());
    for (Number id : ids) {
      getAntenna(id).setEnabled(true);
    }
  }

  /**
   * Disables the indicated antenna ports.
   *
   * @param ids The 1-based antenna port numbers to disable.
   * @throws OctaneSdkException
   */
  public void disableById(short[] ids) throws OctaneSdkException {
    checkIdListLength(ids.length);
    for (int i = 0; i < ids.length; i++) {
      getAntenna(ids[i]).setEnabled(false);
    }
  }

  /**
   * Disables the indicated antenna ports.
   *
   * @param ids The 1-based antenna port numbers to disable.
   * @throws OctaneSdkException
   */
  public void disableById(List<? extends Number> ids) throws OctaneSdkException {
    checkIdListLength(ids.size());
    for (Number id : ids) {
      getAntenna(id).setEnabled(false);
    }
  }

  /**
   * Enables the indicated antenna sector ports.
   *
   * @param sectors The 1-based sector numbers to enable.
   * @throws OctaneSdkException
   */
  @Deprecated
  public void enableBySector(short[] sectors) throws OctaneSdkException {
    for (short sector : sectors) {
      short[] ids = sectorToAntennaIds(sector);
      enableById(ids);
    }
  }

  /**
   * Disables the indicated antenna sector ports.
   *
   * @param sectors The 1-based sector numbers to disable.
   * @throws OctaneSdkException
   */
  @Deprecated
  public void disableBySector(short[] sectors) throws OctaneSdkException {
    for (short sector : sectors) {
      short[] ids = sectorToAntennaIds(sector);
      disableById(ids);
    }
  }

  /**
   * Enables the indicated antenna ring ports.
   *
   * @param rings The 1-based ring numbers to enable.
   * @throws OctaneSdkException
   */
  @Deprecated
  public void enableByRing(short[] rings) throws OctaneSdkException {
    for (short ring : rings) {
      short[] ids = ringToAntennaIds(ring);
      enableById(ids);
    }
  }

  /**
   * Disables the indicated antenna ring ports.
   *
   * @param rings The 1-based ring numbers to disable.
   * @throws OctaneSdkException
   */
  @Deprecated
  public void disableByRing(short[] rings) throws OctaneSdkException {
    for (short ring : rings) {
      short[] ids = ringToAntennaIds(ring);
      disableById(ids);
    }
  }

  /**
   * Returns true if this group already has a configuration for the given port.
   */
  private boolean containsPort(short portNumber) {
    for (AntennaConfig antenna : antennaConfigs) {
      if (antenna.getPortNumber() == portNumber) {
        return true;
      }
    }
    return false;
  }

  /**
   * Convenience method to populate polarized antennas (ports 1001-1052 and
   * 2001-2052) in configuration.
   */
  public void enablePolarizedAntennas() {
    if (!polarizationEnabled) {
      polarizationEnabled = true;
      for (short i = 1001; i <= 1052; i++) {
        if (!containsPort(i)) {
          antennaConfigs.add(new AntennaConfig(i));
        }
      }

      for (short i = 2001; i <= 2052; i++) {
        if (!containsPort(i)) {
          antennaConfigs.add(new AntennaConfig(i));
        }
      }
    }
  }

  /**
   * Convenience method to remove polarized antennas (ports above 1000) from
   * configuration.
   */
  public void disablePolarizedAntennas() {
    if (polarizationEnabled) {
      polarizationEnabled = false;
      for (int i = antennaConfigs.size() - 1; i >= 0; i--) {
        short port = antennaConfigs.get(i).getPortNumber();
        if (port > 1000)
          antennaConfigs.remove(i);
      }
    }
  }

  /**
   * Indicates if polarized antennas are enabled.
   */
  public boolean getPolarizationEnabled() {
    return polarizationEnabled;
  }

}
