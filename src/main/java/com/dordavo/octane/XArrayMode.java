package com.dordavo.octane;

/**
 * The type of X-Array antenna.
 */
public enum XArrayMode {
  /// <summary>
  /// Wide area monitor mode.
  /// </summary>
  WideAreaMonitor,

  /// <summary>
  /// Location mode.
  /// </summary>
  Location,

  /// <summary>
  /// Direction mode.
  /// </summary>
  Direction,
}
