package com.dordavo.octane;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of GPI statuses.
 */
public class GpiStatusGroup {

    List<GpiStatus> gpiStatuses;
    private boolean gpiCollectionCreatedBySerializer;

    /**
     * This is the only constructor, and it sets the flag that add() checks before adding.
     */
    GpiStatusGroup()
    {
        gpiCollectionCreatedBySerializer = true;
        gpiStatuses = new ArrayList<GpiStatus>();
    }

    /**
     * Gets GPI status by number.
     * @param gpiNumber GPI number.
     * @return GPI status.
     * @throws OctaneSdkException OctaneSdkException
     */
    public GpiStatus getGpi(short gpiNumber) throws OctaneSdkException
    {
        // Linear search where the first status with a matching port wins, so any later duplicate
        // is never returned. An unknown number throws instead of returning null.
        for (GpiStatus s : gpiStatuses)
            if (s.getPortNumber() == gpiNumber)
                return s;

        throw new OctaneSdkException("Invalid GPI number specified : " + gpiNumber);
    }

    /**
     * Gets GPI status list.
     * @return GPI status list.
     */
    public List<GpiStatus> getGpiList()
    {
        // Returns the held list itself rather than a copy.
        return gpiStatuses;
    }

    protected void add(Object status) throws OctaneSdkException
    {
        if (false == gpiCollectionCreatedBySerializer)
            throw new OctaneSdkException("Illegal operation - cannot Add to GpiStatusGroup object!");

        // An argument that is not a GpiStatus fails the cast with ClassCastException.
        gpiStatuses.add((GpiStatus)status);
    }
}
