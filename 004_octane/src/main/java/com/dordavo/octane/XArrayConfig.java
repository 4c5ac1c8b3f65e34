package com.dordavo.octane;

/**
 * Settings associated with X-Array's antennas.
 */
public class XArrayConfig {
  private XArrayMode mode;
  private PlacementConfig placement = new PlacementConfig();
  private LocationConfig location = new LocationConfig();
  private DirectionConfig direction = new DirectionConfig();

  /**
   * Get the type of X-Array antenna.
   * @return The type of X-Array antenna.
   */
  public XArrayMode getMode() {
    return mode;
  }

  /**
   * Set the type of X-Array antenna.
   * @param mode The type of X-Array antenna.
   */
  public void setMode(XArrayMode mode) {
    this.mode = mode;
  }

  /**
   * Get X-Array Placement configuration.
   * @return The X-Array Placement configuration.
   */
  public PlacementConfig getPlacement() {
    return placement;
  }

  /**
   * Set X-Array Placement configuration.
   * @param placement The X-Array Placement configuration.
   */
  public void setPlacement(PlacementConfig placement) {
    this.placement = placement;
  }
  /**
   * Get X-Array Location configuration.
   * @return The X-Array Location configuration.
   */
  public LocationConfig getLocation() {
    return location;
  }

  /**
   * Set X-Array Location configuration.
   * @param location The X-Array Location configuration.
   */
  public void setLocation(LocationConfig location) {
    this.location = location;
  }

  /**
   * Get X-Array Direction configuration.
   * @return The X-Array Direction configuration.
   */
  public DirectionConfig getDirection() {
    return direction;
  }

  /**
   * Set X-Array Direction configuration.
   * @param direction The X-Array Direction configuration.
   */
  public void setDirection(DirectionConfig direction) {
    this.direction = direction;
  }

}
