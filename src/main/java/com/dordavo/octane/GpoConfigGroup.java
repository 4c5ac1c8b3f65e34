/*
 * Keeps an ordered list of GPO configurations that can be read or replaced by index, iterated, or
 * searched by port number. A group built with a port count is pre-filled with default entries and
 * rejects add. The empty, no-argument form is the only one that grows.
 */
package com.dordavo.octane;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An indexed, iterable collection of GPO settings.
 *
 */
public class GpoConfigGroup implements Iterable<GpoConfig> {

    /**
     * Start index of GPO ports.
     */
    final static int GPO_PORT_START_INDEX = 1;

    private List<GpoConfig> gpoConfigs;
    private boolean gpoCollectionCreatedBySerializer;

    GpoConfigGroup()
    {
        gpoCollectionCreatedBySerializer = true;        
        gpoConfigs = new ArrayList<GpoConfig>();
    }

    GpoConfigGroup(int numGpos)
    {
        gpoCollectionCreatedBySerializer = false;

        gpoConfigs = new ArrayList<GpoConfig>();

        // With numGpos 2, entries for ports 1 and 2 are created at indexes 0 and 1, each in Normal
        // mode with a zero pulse duration.
        for (int i = 0; i < numGpos; i++) {
            GpoConfig gpo = new GpoConfig();
            gpo.setPortNumber(i + GPO_PORT_START_INDEX);
            gpoConfigs.add(gpo);
        }
    }

    public GpoConfig get(int i)
    {
        return gpoConfigs.get(i);
    }

    public void set(int i, GpoConfig newValue)
    {
        gpoConfigs.set(i, newValue);
    }

    /**
     * Rejected for a pre-filled group; a non-GpoConfig argument throws ClassCastException.
     */
    protected void add(Object config) throws OctaneSdkException
    {
        if (false == gpoCollectionCreatedBySerializer) {
            throw new OctaneSdkException("Illegal operation - cannot Add to GPOConfigGroup object!");
        }
        gpoConfigs.add((GpoConfig)config);
    }

    /**
     * Gets GPO source by GPO port number.
     * @param portNumber GPO port number.
     * @return GPO source.
     * @throws OctaneSdkException OctaneSdkException
     */
    public GpoConfig getGpo(short portNumber) throws OctaneSdkException
    {
        // Returns the first entry whose port matches; the exception is thrown only after every
        // entry has been checked.
        for (GpoConfig gpo : gpoConfigs) {
            if (gpo.getPortNumber() == portNumber) {
                return gpo;
            }
        }

        throw new OctaneSdkException("Invalid GPO port number specified.");
    }

    @Override
    public Iterator<GpoConfig> iterator() {
        return gpoConfigs.iterator();
    }
}
