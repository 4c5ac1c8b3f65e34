package com.dordavo.octane;

/**
 * Separate from AntennaChangeListener, which receives connect and disconnect events.
 */
public interface AntennaStartListener {

  /**
   * Called when an antenna has started.
   *
   * @param reader The reader that reported the event.
   * @param event  The AntennaEvent indicating the antenna port that started.
   */
  public void onAntennaStarted(DordavoReader reader, AntennaEvent event);
}
