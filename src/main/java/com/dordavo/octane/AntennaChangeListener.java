package com.dordavo.octane;

/**
 * Interface for handling antenna connect/disconnect events.
 */
public interface AntennaChangeListener {
  /**
   * Called on antenna connect/disconnect events.
   *
   * @param reader The reader that reported the antenna change event.
   * @param event  Provides port number and Connect/Disconnect state of antenna.
   */
  void onAntennaChanged(DordavoReader reader, AntennaEvent event);
}
