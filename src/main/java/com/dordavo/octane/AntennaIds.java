package com.dordavo.octane;

/**
 * Helper for commonly used antennaId values
 */
public class AntennaIds {
  /**
   * Antenna ID value that selects all antennas.
   */
  public static final short All = 0;
}
