package com.dordavo.octane;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic utilities for working with antennas.
 */
public final class AntennaUtilities
{
    /**
     * Only static lookups live here, so instances are never needed.
     */
    private AntennaUtilities()
    {
    }

    /**
     * List of optimized antennas for XArray, XArrayEAP, and XArrayWM reader devices.
     */
    private static final List<Integer> XARRAY_OPTIMIZED_ANTENNAS = Arrays.asList(
            45, 16, 35, 6, 41, 28, 47, 18, 29, 8, 43, 22, 4, 49, 20, 31, 10,
            37, 24, 51, 14, 33, 12, 39, 26, 2, 13, 32, 11, 38, 25, 52, 15, 34,
            5, 40, 27, 46, 1, 17, 36, 7, 42, 21, 48, 19, 30, 9, 44, 23, 50, 3);

    /**
     * List of optimized antennas for XSpan reader devices.
     */
    private static final List<Integer> XSPAN_OPTIMIZED_ANTENNAS = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13);

    /**
     * A map between reader model and list of optimized antennas.
     */
    private static final Map<ReaderModel, List<Integer>> READER_MODEL_TO_OPTIMIZED_ANTENNAS = new HashMap<ReaderModel, List<Integer>>() {{
            // The three XArray variants share one list instance. Models with no entry get an empty
            // list from GetOptimizedAntennaList.
            put(ReaderModel.XArray, XARRAY_OPTIMIZED_ANTENNAS);
            put(ReaderModel.XArrayEAP, XARRAY_OPTIMIZED_ANTENNAS);
            put(ReaderModel.XArrayWM, XARRAY_OPTIMIZED_ANTENNAS);
            put(ReaderModel.XSpan, XSPAN_OPTIMIZED_ANTENNAS);
        }};

    /**
     * A map between sector IDs and beam IDs for XArray reader devices.
     */
    private static final Map<Integer, List<Integer>> XARRAY_SECTOR_TO_BEAM_MAP = new HashMap<Integer, List<Integer>>()
    {
        {
            // Sector 1 is the same beam set as ring 1. Sectors 2 to 9 each take one beam from each
            // of rings 2 to 7, stepping by 8: sector s holds s+3, s+11 ... s+43, so sector 2 gives
            // 5, 13, 21, 29, 37, 45.
            put(1, Arrays.asList(1, 2, 3, 4));
            put(2, Arrays.asList(5, 13, 21, 29, 37, 45));
            put(3, Arrays.asList(6, 14, 22, 30, 38, 46));
            put(4, Arrays.asList(7, 15, 23, 31, 39, 47));
            put(5, Arrays.asList(8, 16, 24, 32, 40, 48));
            put(6, Arrays.asList(9, 17, 25, 33, 41, 49));
            put(7, Arrays.asList(10, 18, 26, 34, 42, 50));
            put(8, Arrays.asList(11, 19, 27, 35, 43, 51));
            put(9, Arrays.asList(12, 20, 28, 36, 44, 52));
        }
    };

    /**
     * A map between sector IDs and beam IDs for XSpan reader devices.
     * Sector 1: Beam #1
     * Sector 2: Beam #2, 4, 6, 8, 10, 12
     * Sector 3: Beam #3, 5, 7, 9, 11, 13
     */
    private static final Map<Integer, List<Integer>> XSPAN_SECTOR_TO_BEAM_MAP = new HashMap<Integer, List<Integer>>()
    {
        {
            // Sector 2 holds the even beams 2 to 12 and sector 3 the odd beams 3 to 13.
            put(1, Arrays.asList(1));
            put(2, Arrays.asList(2, 4, 6, 8, 10, 12));
            put(3, Arrays.asList(3, 5, 7, 9, 11, 13));
        }
    };

    /**
     * A map between reader model and Sector to beam map.
     */
    private static final Map<ReaderModel, Map<Integer, List<Integer>>> READER_MODEL_TO_SECTOR_BEAM_MAP = new HashMap<ReaderModel, Map<Integer, List<Integer>>>() {{
            // Only these four models have sectors. Any other model, or null, yields empty sector
            // and antenna lists.
            put(ReaderModel.XArray, XARRAY_SECTOR_TO_BEAM_MAP);
            put(ReaderModel.XArrayEAP, XARRAY_SECTOR_TO_BEAM_MAP);
            put(ReaderModel.XArrayWM, XARRAY_SECTOR_TO_BEAM_MAP);
            put(ReaderModel.XSpan, XSPAN_SECTOR_TO_BEAM_MAP);
        }};

    /**
     * A map between ring IDs and beam (antenna) IDs. This is for XArray reader devices.
     */
    private static final Map<Integer, List<Integer>> XARRAY_RING_TO_BEAM_MAP = new HashMap<Integer, List<Integer>>() {{
        // Ring 1 has 4 beams and rings 2 to 7 have 8 consecutive beams each. Ring r from 2 up
        // starts at 8r - 11: ring 2 starts at 5, ring 7 at 45.
        put(1, Arrays.asList(1, 2, 3, 4));
        put(2, Arrays.asList(5, 6, 7, 8, 9, 10, 11, 12));
        put(3, Arrays.asList(13, 14, 15, 16, 17, 18, 19, 20));
        put(4, Arrays.asList(21, 22, 23, 24, 25, 26, 27, 28));
        put(5, Arrays.asList(29, 30, 31, 32, 33, 34, 35, 36));
        put(6, Arrays.asList(37, 38, 39, 40, 41, 42, 43, 44));
        put(7, Arrays.asList(45, 46, 47, 48, 49, 50, 51, 52));
    }};

    /**
     * Gets the a list of optimized antennas for the given reader model.
     * @param model is Reader model. {@link ReaderModel}
     * @return an optimized list of antennas.
     */
    public static List<Integer> GetOptimizedAntennaList(ReaderModel model)
    {
        // Starting with an empty list means an unmapped or null model returns an empty list, never
        // null.
        List<Integer> optimizedAntennaList = new ArrayList<Integer>();

        if(READER_MODEL_TO_OPTIMIZED_ANTENNAS.containsKey(model)) {
            optimizedAntennaList = READER_MODEL_TO_OPTIMIZED_ANTENNAS.get(model);
        }

        // The read-only wrapper keeps callers from changing the shared static list behind every
        // XArray variant.
        return Collections.unmodifiableList(optimizedAntennaList);
    }

    /**
     * Gets the a list of antennas for the given sectors.
     * @param sectors are a list of sector IDs.
     * @param model Reader model. {@link ReaderModel}
     * @return a list of antennas.
     */
    public static List<Integer> GetAntennaIdsBySector(List<? extends Number> sectors, ReaderModel model)
    {
        List<Integer> antennaList = new ArrayList<Integer>();

        // An unknown model returns an empty list without reading sectors.
        if(READER_MODEL_TO_SECTOR_BEAM_MAP.containsKey(model)) {
            Map<Integer, List<Integer>> sectorToBeamMap = READER_MODEL_TO_SECTOR_BEAM_MAP.get(model);
            // Output follows input order. A sector listed twice adds its beams twice, and unknown
            // sector IDs are skipped.
            for (Number sector : sectors) {
                // intValue truncates, so a sector given as 2.7 is looked up as sector 2.
                if (sectorToBeamMap.containsKey(sector.intValue())) {
                    antennaList.addAll(sectorToBeamMap.get(sector.intValue()));
                }
            }
        }

        return Collections.unmodifiableList(antennaList);
    }

    /**
     * Gets the list of available sector IDs from specified reader model.
     * @param model Reader model. {@link ReaderModel}
     * @return list of available sector IDs.
     */
    public static List<Integer> GetAvailableSectors(ReaderModel model)
    {
        List<Integer> sectorList = new ArrayList<Integer>();

        if(READER_MODEL_TO_SECTOR_BEAM_MAP.containsKey(model)) {
            // Order comes from HashMap iteration and is not sorted here.
            sectorList.addAll(READER_MODEL_TO_SECTOR_BEAM_MAP.get(model).keySet());
        }

        return Collections.unmodifiableList(sectorList);
    }

    /**
     * Gets the a list of antennas for the given rings.
     * @param rings are a list of ring IDs.
     * @param model Reader model. {@link ReaderModel}
     * @return a list of antennas for the given rings.
     */
    public static List<Integer> GetAntennaIdsByRing(List<? extends Number> rings, ReaderModel model)
    {
        List<Integer> antennaList = new ArrayList<Integer>();

        // Ring data exists only for models where isXArray() is true; others get an empty list. A
        // null model throws here because the method is called on it.
        if(model.isXArray()) {
            for (Number ring : rings) {
                if (XARRAY_RING_TO_BEAM_MAP.containsKey(ring.intValue())) {
                    antennaList.addAll(XARRAY_RING_TO_BEAM_MAP.get(ring.intValue()));
                }
            }
        }
        return Collections.unmodifiableList(antennaList);
    }
}
