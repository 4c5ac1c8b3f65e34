package com.dordavo.octane;

/**
 * Settings associated with X-Array's antennas.
 */
public class XArrayConfig {
  // Holds the mode, placement, location and direction; WideAreaMonitor is SpatialMode.Inventory.
  private SpatialConfig spatialConfig = new SpatialConfig();

  /**
   * Get the type of X-Array antenna.
   * @return The type of X-Array antenna.
   */
  public XArrayMode getMode() {
    // Reads straight from the backing SpatialConfig, so replacing it through setSpatialConfig
    // changes what every getter here returns.
    SpatialMode mode = spatialConfig.getMode();
    if (mode == null) {
      return null;
    }
    // Every other mode maps by name. Each SpatialMode reaching this point needs an XArrayMode of
    // the same name, or valueOf throws IllegalArgumentException.
    return mode == SpatialMode.Inventory ? XArrayMode.WideAreaMonitor : XArrayMode.valueOf(mode.name());
  }

  /**
   * Set the type of X-Array antenna.
   * @param mode The type of X-Array antenna.
   */
  public void setMode(XArrayMode mode) {
    if (mode == null) {
      spatialConfig.setMode(null);
    } else {
      // Same rule in reverse: each XArrayMode other than WideAreaMonitor needs a SpatialMode of
      // the same name.
      spatialConfig.setMode(mode == XArrayMode.WideAreaMonitor ? SpatialMode.Inventory : SpatialMode.valueOf(mode.name()));
    }
  }

  /**
   * Get X-Array Placement configuration.
   * @return The X-Array Placement configuration.
   */
  public PlacementConfig getPlacement() {
    return spatialConfig.getPlacement();
  }

  /**
   * Set X-Array Placement configuration.
   * @param placement The X-Array Placement configuration.
   */
  public void setPlacement(PlacementConfig placement) {
    spatialConfig.setPlacement(placement);
  }
  /**
   * Get X-Array Location configuration.
   * @return The X-Array Location configuration.
   */
  public LocationConfig getLocation() {
    return spatialConfig.getLocation();
  }

  /**
   * Set X-Array Location configuration.
   * @param location The X-Array Location configuration.
   */
  public void setLocation(LocationConfig location) {
    spatialConfig.setLocation(location);
  }

  /**
   * Get X-Array Direction configuration.
   * @return The X-Array Direction configuration.
   */
  public DirectionConfig getDirection() {
    return spatialConfig.getDirection();
  }

  /**
   * Set X-Array Direction configuration.
   * @param direction The X-Array Direction configuration.
   */
  public void setDirection(DirectionConfig direction) {
    spatialConfig.setDirection(direction);
  }

  /**
   * Get the spatial configuration backing this X-Array configuration.
   * @return The spatial configuration.
   */
  public SpatialConfig getSpatialConfig() {
    // Returns the live object, so changes made through it show in this config's getters.
    return spatialConfig;
  }

  /**
   * Set the spatial configuration backing this X-Array configuration.
   * @param spatialConfig The spatial configuration.
   */
  public void setSpatialConfig(SpatialConfig spatialConfig) {
    // With null, every getter and setter of this class throws NullPointerException.
    this.spatialConfig = spatialConfig;
  }

}
