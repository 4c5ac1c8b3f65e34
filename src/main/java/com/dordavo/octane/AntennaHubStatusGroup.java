package com.dordavo.octane;

import java.util.ArrayList;
import java.util.List;

public class AntennaHubStatusGroup {

  List<AntennaHubStatus> antHubStatuses;
  private boolean antHubCollectionCreatedBySerializer = false;

  /**
   * The only constructor sets the serializer flag to true. Add is therefore allowed on every
   * instance built here.
   */
  AntennaHubStatusGroup() {
    this.antHubCollectionCreatedBySerializer = true;
    this.antHubStatuses = new ArrayList<AntennaHubStatus>();
  }

  /**
   * Gets the status of the antenna hub for the given antenna hub number
   *
   * @param hubId The antenna hub number to check the status of.
   * @throws OctaneSdkException
   * @return The status of the antenna hub.
   */
  public AntennaHubStatus getAntennaHub(short hubId) throws OctaneSdkException {
    // Returns the first entry with a matching id. A later duplicate is never returned.
    for (AntennaHubStatus s : antHubStatuses) {
      if (s.getHubId() == hubId) {
        return s;
      }
    }
    // An empty list, or an id with no entry, always ends here.
    throw new OctaneSdkException("Invalid Antenna Hub number specified : " + hubId);
  }

  /**
   * Gets the list of statuses for all antenna hubs
   *
   * @return List of antenna hub statuses.
   */
  public List<AntennaHubStatus> getAntennaHubList() {
    // Returns the live list, not a copy, so changes show in later lookups.
    return antHubStatuses;
  }

  protected void add(Object status) throws OctaneSdkException {
    // we are calling Add() inside the serializer! (deserialization)
    if (false == this.antHubCollectionCreatedBySerializer) {
      throw new OctaneSdkException("Illegal operation - cannot Add to AntennaHubStatusGroup object!");
    }

    // Anything that is not an AntennaHubStatus throws ClassCastException.
    this.antHubStatuses.add((AntennaHubStatus) status);
  }
}
