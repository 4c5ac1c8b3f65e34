/*
 * Works out which reader modes may be used for a given reader model under a given communications
 * standard. Two static tables are filled once when the class loads: one maps each model to the
 * modes it supports, and the other maps each standard to the modes it allows.
 * getCompatibleReaderModes intersects the two lists for its arguments, keeping the order of the
 * model's list. Within this code the tables are only read after the static block, so lookups
 * depend on nothing but class initialization.
 */
package com.dordavo.octane;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

class ReaderModesLookup {
    /**
     * Modes supported by each reader model. A model that is not a key here adds an empty list, so
     * any lookup for it returns an empty result.
     */
    private static final HashMap<ReaderModel, List<ReaderMode>> ReaderModelToReaderModes = new HashMap<>();
    /**
     * Modes allowed by each communications standard. A standard that is not a key here also gives
     * an empty result, whatever the model.
     */
    private static final HashMap<CommunicationsStandardType, List<ReaderMode>> CommunicationToReaderModes = new HashMap<>();

    static {
        // SpeedwayR120 and SpeedwayR220 list only four modes, so their result can never hold more
        // than these four. Example: SpeedwayR120 with US_FCC_Part_15 gives DenseReaderM4,
        // DenseReaderM8, AutoSetDenseReader, because the FCC list lacks DenseReaderM4Two.
        ReaderModelToReaderModes.put(ReaderModel.SpeedwayR120, Arrays.asList(
                ReaderMode.DenseReaderM4,
                ReaderMode.DenseReaderM8,
                ReaderMode.DenseReaderM4Two,
                ReaderMode.AutoSetDenseReader));

        ReaderModelToReaderModes.put(ReaderModel.SpeedwayR220, Arrays.asList(
                ReaderMode.DenseReaderM4,
                ReaderMode.DenseReaderM8,
                ReaderMode.DenseReaderM4Two,
                ReaderMode.AutoSetDenseReader));

        // SpeedwayR420, XPortal, XArrayWM, XArrayEAP, XArray and XSpan all carry the same ten-mode
        // list, so for these models the standard alone decides the result.
        ReaderModelToReaderModes.put(ReaderModel.SpeedwayR420, Arrays.asList(
                ReaderMode.MaxThroughput,
                ReaderMode.Hybrid,
                ReaderMode.DenseReaderM4,
                ReaderMode.DenseReaderM8,
                ReaderMode.MaxMiller,
                ReaderMode.DenseReaderM4Two,
                ReaderMode.AutoSetDenseReader,
                ReaderMode.AutoSetDenseReaderDeepScan,
                ReaderMode.AutoSetStaticFast,
                ReaderMode.AutoSetStaticDRM));

        ReaderModelToReaderModes.put(ReaderModel.XPortal, Arrays.asList(
                ReaderMode.MaxThroughput,
                ReaderMode.Hybrid,
                ReaderMode.DenseReaderM4,
                ReaderMode.DenseReaderM8,
                ReaderMode.MaxMiller,
                ReaderMode.DenseReaderM4Two,
                ReaderMode.AutoSetDenseReader,
                ReaderMode.AutoSetDenseReaderDeepScan,
                ReaderMode.AutoSetStaticFast,
                ReaderMode.AutoSetStaticDRM));

        ReaderModelToReaderModes.put(ReaderModel.XArrayWM, Arrays.asList(
                ReaderMode.MaxThroughput,
                ReaderMode.Hybrid,
                ReaderMode.DenseReaderM4,
                ReaderMode.DenseReaderM8,
                ReaderMode.MaxMiller,
                ReaderMode.DenseReaderM4Two,
                ReaderMode.AutoSetDenseReader,
                ReaderMode.AutoSetDenseReaderDeepScan,
                ReaderMode.AutoSetStaticFast,
                ReaderMode.AutoSetStaticDRM));

        ReaderModelToReaderModes.put(ReaderModel.XArrayEAP, Arrays.asList(
                ReaderMode.MaxThroughput,
                ReaderMode.Hybrid,
                ReaderMode.DenseReaderM4,
                ReaderMode.DenseReaderM8,
                ReaderMode.MaxMiller,
                ReaderMode.DenseReaderM4Two,
                ReaderMode.AutoSetDenseReader,
                ReaderMode.AutoSetDenseReaderDeepScan,
                ReaderMode.AutoSetStaticFast,
                ReaderMode.AutoSetStaticDRM));

        ReaderModelToReaderModes.put(ReaderModel.XArray, Arrays.asList(
                ReaderMode.MaxThroughput,
                ReaderMode.Hybrid,
                ReaderMode.DenseReaderM4,
                ReaderMode.DenseReaderM8,
                ReaderMode.MaxMiller,
                ReaderMode.DenseReaderM4Two,
                ReaderMode.AutoSetDenseReader,
                ReaderMode.AutoSetDenseReaderDeepScan,
                ReaderMode.AutoSetStaticFast,
                ReaderMode.AutoSetStaticDRM));

        ReaderModelToReaderModes.put(ReaderModel.XSpan, Arrays.asList(
                ReaderMode.MaxThroughput,
                ReaderMode.Hybrid,
                ReaderMode.DenseReaderM4,
                ReaderMode.DenseReaderM8,
                ReaderMode.MaxMiller,
                ReaderMode.DenseReaderM4Two,
                ReaderMode.AutoSetDenseReader,
                ReaderMode.AutoSetDenseReaderDeepScan,
                ReaderMode.AutoSetStaticFast,
                ReaderMode.AutoSetStaticDRM));

        // The FCC list includes MaxMiller but omits DenseReaderM4Two.
        CommunicationToReaderModes.put(CommunicationsStandardType.US_FCC_Part_15, Arrays.asList(
                ReaderMode.MaxThroughput,
                ReaderMode.Hybrid,
                ReaderMode.DenseReaderM4,
                ReaderMode.DenseReaderM8,
                ReaderMode.MaxMiller,
                ReaderMode.AutoSetDenseReader,
                ReaderMode.AutoSetDenseReaderDeepScan,
                ReaderMode.AutoSetStaticFast,
                ReaderMode.AutoSetStaticDRM));

        // The ETSI lists, and the Japan and Korea lists below, include DenseReaderM4Two but omit
        // MaxMiller.
        CommunicationToReaderModes.put(CommunicationsStandardType.ETSI_302_208, Arrays.asList(
                ReaderMode.MaxThroughput,
                ReaderMode.Hybrid,
                ReaderMode.DenseReaderM4,
                ReaderMode.DenseReaderM8,
                ReaderMode.DenseReaderM4Two,
                ReaderMode.AutoSetDenseReader,
                ReaderMode.AutoSetDenseReaderDeepScan,
                ReaderMode.AutoSetStaticFast,
                ReaderMode.AutoSetStaticDRM));

        CommunicationToReaderModes.put(CommunicationsStandardType.ETSI_300_220, Arrays.asList(
                ReaderMode.MaxThroughput,
                ReaderMode.Hybrid,
                ReaderMode.DenseReaderM4,
                ReaderMode.DenseReaderM8,
                ReaderMode.DenseReaderM4Two,
                ReaderMode.AutoSetDenseReader,
                ReaderMode.AutoSetDenseReaderDeepScan,
                ReaderMode.AutoSetStaticFast,
                ReaderMode.AutoSetStaticDRM));

        // The Australia lists, and the Hong Kong and Taiwan lists below, omit both MaxMiller and
        // DenseReaderM4Two. Example: XSpan here yields eight of its ten modes, in the model's
        // order.
        CommunicationToReaderModes.put(CommunicationsStandardType.Australia_LIPD_1W, Arrays.asList(
                ReaderMode.MaxThroughput,
                ReaderMode.Hybrid,
                ReaderMode.DenseReaderM4,
                ReaderMode.DenseReaderM8,
                ReaderMode.AutoSetDenseReader,
                ReaderMode.AutoSetDenseReaderDeepScan,
                ReaderMode.AutoSetStaticFast,
                ReaderMode.AutoSetStaticDRM));

        CommunicationToReaderModes.put(CommunicationsStandardType.Australia_LIPD_4W, Arrays.asList(
                ReaderMode.MaxThroughput,
                ReaderMode.Hybrid,
                ReaderMode.DenseReaderM4,
                ReaderMode.DenseReaderM8,
                ReaderMode.AutoSetDenseReader,
                ReaderMode.AutoSetDenseReaderDeepScan,
                ReaderMode.AutoSetStaticFast,
                ReaderMode.AutoSetStaticDRM));

        CommunicationToReaderModes.put(CommunicationsStandardType.Japan_ARIB_STD_T89, Arrays.asList(
                ReaderMode.MaxThroughput,
                ReaderMode.Hybrid,
                ReaderMode.DenseReaderM4,
                ReaderMode.DenseReaderM8,
                ReaderMode.DenseReaderM4Two,
                ReaderMode.AutoSetDenseReader,
                ReaderMode.AutoSetDenseReaderDeepScan,
                ReaderMode.AutoSetStaticFast,
                ReaderMode.AutoSetStaticDRM));

        CommunicationToReaderModes.put(CommunicationsStandardType.Hong_Kong_OFTA_1049, Arrays.asList(
                ReaderMode.MaxThroughput,
                ReaderMode.Hybrid,
                ReaderMode.DenseReaderM4,
                ReaderMode.DenseReaderM8,
                ReaderMode.AutoSetDenseReader,
                ReaderMode.AutoSetDenseReaderDeepScan,
                ReaderMode.AutoSetStaticFast,
                ReaderMode.AutoSetStaticDRM));

        CommunicationToReaderModes.put(CommunicationsStandardType.Taiwan_DGT_LP0002, Arrays.asList(
                ReaderMode.MaxThroughput,
                ReaderMode.Hybrid,
                ReaderMode.DenseReaderM4,
                ReaderMode.DenseReaderM8,
                ReaderMode.AutoSetDenseReader,
                ReaderMode.AutoSetDenseReaderDeepScan,
                ReaderMode.AutoSetStaticFast,
                ReaderMode.AutoSetStaticDRM));

        CommunicationToReaderModes.put(CommunicationsStandardType.Korea_MIC_Article_5_2, Arrays.asList(
                ReaderMode.MaxThroughput,
                ReaderMode.Hybrid,
                ReaderMode.DenseReaderM4,
                ReaderMode.DenseReaderM8,
                ReaderMode.DenseReaderM4Two,
                ReaderMode.AutoSetDenseReader,
                ReaderMode.AutoSetDenseReaderDeepScan,
                ReaderMode.AutoSetStaticFast,
                ReaderMode.AutoSetStaticDRM));
    }

    /**
     * Returns a new mutable list, built on each call, holding the modes found in both the model's
     * list and the standard's list. A null model or standard is not a key in either table, so it
     * takes the empty-list branch and the result is empty rather than an exception.
     */
    static List<ReaderMode> getCompatibleReaderModes(ReaderModel readerModel,
                                                     CommunicationsStandardType communicationsStandardType) {
        List<ReaderMode> modelReaderModes;
        // Checking containsKey first turns an unknown key into an empty list instead of the null
        // that get would return, so the size and addAll calls below always have a list to work on.
        if (ReaderModelToReaderModes.containsKey(readerModel)) {
            modelReaderModes = ReaderModelToReaderModes.get(readerModel);
        } else {
            modelReaderModes = new ArrayList<ReaderMode>();
        }

        List<ReaderMode> commStandardTypeReaderModes;
        if (CommunicationToReaderModes.containsKey(communicationsStandardType)) {
            commStandardTypeReaderModes = CommunicationToReaderModes.get(communicationsStandardType);
        } else {
            commStandardTypeReaderModes = new ArrayList<ReaderMode>();
        }

        // The capacity only sizes the new list up front. The result can never be longer than the
        // model's list, because the intersection starts from a copy of it.
        List<ReaderMode> readerModes = new ArrayList<ReaderMode>(
                Math.max(modelReaderModes.size(),
                        commStandardTypeReaderModes.size()));

        // The model's list is copied into a new list before filtering. Calling retainAll directly
        // on a table entry would try to remove from a fixed-size Arrays.asList list, which throws
        // UnsupportedOperationException, and would otherwise alter the shared table for every
        // later call.
        readerModes.addAll(modelReaderModes);
        // retainAll removes each copied mode that the standard's list lacks. The survivors keep
        // the model list's order.
        readerModes.retainAll(commStandardTypeReaderModes);
        return readerModes;
    }
}
