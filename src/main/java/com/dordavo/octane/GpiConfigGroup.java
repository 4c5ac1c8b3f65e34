/*
 * Holds an ordered list of GPI configurations that can be read or replaced by list index, looked
 * up by port number, iterated, and enabled or disabled together. Two package-private constructors
 * decide whether the list may grow. The no-argument form starts empty and accepts add. The sized
 * form pre-fills one entry per port, numbered from 1, and then rejects add.
 */
package com.dordavo.octane;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An indexed, iterable collection of GPI settings.
 *
 */
public class GpiConfigGroup implements Iterable<GpiConfig> {

    /**
     * Start index of GPI ports.
     */
    final static int GPI_PORT_START_INDEX = 1;

    private List<GpiConfig> gpiConfigs;
    private boolean gpiCollectionCreatedBySerializer;
    GpiConfigGroup()
    {
        this.gpiConfigs = new ArrayList<GpiConfig>();
        // When true, it indicates collection is created by serializer.
        // Only in this case we allow add operation to the collection.
        this.gpiCollectionCreatedBySerializer = true;
    }

    GpiConfigGroup(int numGpis)
    {
        gpiCollectionCreatedBySerializer = false;
        this.gpiConfigs = new ArrayList<GpiConfig>();

        // With numGpis 4, ports 1 to 4 sit at indexes 0 to 3, so the index is the port number
        // minus one.
        for (int i = 0; i < numGpis; i++) {
            GpiConfig gpi = new GpiConfig();
            gpi.setPortNumber(i + GPI_PORT_START_INDEX);
            gpiConfigs.add(gpi);
        }
    }

    /**
     * Takes a zero-based list position, not a port number; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public GpiConfig get(int i)
    {
        return gpiConfigs.get(i);
    }

    public void set(int i, GpiConfig newValue)
    {
        gpiConfigs.set(i, newValue);
    }

    /**
     * Only a group built with the no-argument constructor accepts new entries; anything that is
     * not a GpiConfig fails the cast with ClassCastException.
     */
    public void add(Object config) throws OctaneSdkException
    {
        if (false == gpiCollectionCreatedBySerializer) {
            throw new OctaneSdkException("Illegal operation - cannot Add to GPIConfigGroup object!");
        }
        gpiConfigs.add((GpiConfig) config);
    }

    /**
     * Enables all GPIs.
     */
    public void enableAll()
    {
        for (int i = 0; i < gpiConfigs.size(); i++) {
            gpiConfigs.get(i).setIsEnabled(true);
        }
    }

    /**
     * Disables all GPIs.
     */
    public void disableAll()
    {
        for (int i = 0; i < gpiConfigs.size(); i++) {
            gpiConfigs.get(i).setIsEnabled(false);
        }
    }

    protected GpiConfig getGpi(short portNumber) throws OctaneSdkException
    {
    	
        // Linear search that returns the first match, so an entry sharing a port number with an
        // earlier one is never returned here.
        for (GpiConfig gpi : gpiConfigs) {
            if (gpi.getPortNumber() == portNumber) {
                return gpi;
            }
        }

        throw new OctaneSdkException("Invalid GPI port number specified.");
    }

    @Override
    public Iterator<GpiConfig> iterator() {
        return gpiConfigs.iterator();
    }
}
