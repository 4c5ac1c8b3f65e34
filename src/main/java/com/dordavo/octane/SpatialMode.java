package com.dordavo.octane;

/**
 * These options select the operating mode for Dordavo's X-Array technology monitoring.
 */
public enum SpatialMode {
    /**
     * Tag reports only, with no spatial processing.
     */
    Inventory,

    /**
     * Location mode tracks the approximate position of each tag in the field of view of the array.
     */
    Location,

    /**
     * Direction mode provides estimated direction of motion for each tag in the field of view of the array.
     */
    Direction
}
