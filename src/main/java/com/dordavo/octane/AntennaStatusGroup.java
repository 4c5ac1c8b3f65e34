package com.dordavo.octane;

import java.util.ArrayList;
import java.util.List;

public class AntennaStatusGroup {

  List<AntennaStatus> antennaStatuses;
  private boolean antennaCollectionCreatedBySerializer = false;

  /**
   * The serializer flag is set to true in the only constructor, so Add always passes the check.
   */
  AntennaStatusGroup() {
    this.antennaCollectionCreatedBySerializer = true;
    this.antennaStatuses = new ArrayList<AntennaStatus>();
  }

  /**
   * Gets the status of the connected antenna for the given antenna number
   *
   * @param antennaNumber The 1-based antenna number to check the status of.
   * @throws OctaneSdkException
   * @return The status of the antenna on the given port.
   */
  public AntennaStatus getAntenna(short antennaNumber) throws OctaneSdkException {
    // First match wins. An empty list, or no entry on that port, falls through to the exception.
    for (AntennaStatus s : antennaStatuses) {
      if (s.getPortNumber() == antennaNumber) {
        return s;
      }
    }
    throw new OctaneSdkException("Invalid antenna number specified : " + antennaNumber);
  }

  /**
   * Gets the list of antenna statuses for all antennas
   *
   * @return List of antenna statuses.
   */
  public List<AntennaStatus> getAntennaList() {
    // The backing list itself is returned, not a copy.
    return antennaStatuses;
  }

  protected void Add(Object status) throws OctaneSdkException {
    // only allowed on a group created by the serializer
    if (false == this.antennaCollectionCreatedBySerializer) {
      throw new OctaneSdkException("Invalid operation - cannot Add to AntennaStatusGroup object!");
    }

    // The cast throws ClassCastException for any object that is not an AntennaStatus.
    this.antennaStatuses.add((AntennaStatus) status);
  }

}
