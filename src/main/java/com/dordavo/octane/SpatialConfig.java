package com.dordavo.octane;

/**
 * Configure Dordavo X-Array functionality
 */
public class SpatialConfig {
    /**
     * Package-private, so only classes in this package create instances; outside callers receive
     * one instead of constructing it.
     */
    SpatialConfig() {
    }

    /**
     * The desired spatial mode
     */
    public SpatialMode getMode() {
        return this.mode;
    }

    /**
     * Set the desired spatial mode
     */
    public void setMode(SpatialMode mode) {
        this.mode = mode;
    }

    /**
     * The physical placement of the antenna
     */
    public PlacementConfig getPlacement() {
        return this.placement;
    }

    /**
     * Set the physical placement of the antenna
     */
    public void setPlacement(PlacementConfig placement) {
        this.placement = placement;
    }

    /**
     * Configuration values for spatial location reporting.
     */
    public LocationConfig getLocation() { return this.location; }

    /**
     * Set configuration values for spatial location reporting.
     */
    public void setLocation(LocationConfig location) { this.location = location; }

    /**
     * Configuration values for spatial direction reporting.
     */
    public DirectionConfig getDirection() { return this.direction; }

    /**
     * Set configuration values for spatial direction reporting.
     */
    public void setDirection(DirectionConfig direction) { this.direction = direction; }

    /**
     * No default, so getMode returns null until setMode is called.
     */
    private SpatialMode mode;
    /**
     * The sub-configs start as fresh instances, so callers can edit them without a setter; a
     * setter given null replaces that.
     */
    private PlacementConfig placement = new PlacementConfig();
    private LocationConfig location = new LocationConfig();
    private DirectionConfig direction = new DirectionConfig();
}
