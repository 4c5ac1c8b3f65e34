// Stands in for the reader vendor's LLRP extension (Dordavo, vendor 25882): the subtype numbers of its messages and parameters.
package org.llrp.ltk.generated.custom;

/**
 * The project's own subtype numbers, one per extension class, used by both the encoder and the decoder.
 */
public final class DordavoSubtypes {

    /** Vendor (manufacturer) number of every Dordavo extension. */
    public static final int VENDOR = 25882;

    // messages (CUSTOM_MESSAGE, u8 subtype)
    public static final int DORDAVO_ENABLE_EXTENSIONS = 1;
    public static final int DORDAVO_ENABLE_EXTENSIONS_RESPONSE = 2;
    public static final int DORDAVO_SAVE_SETTINGS = 3;
    public static final int DORDAVO_SAVE_SETTINGS_RESPONSE = 4;

    // parameters only sent
    public static final int DordavoRequestedData = 100;
    public static final int DordavoLoopSpec = 101;
    public static final int DordavoAntennaConfiguration = 102;
    public static final int DordavoAntennaEventConfiguration = 103;
    public static final int DordavoPolarizationControl = 104;
    public static final int DordavoBeaconConfiguration = 105;
    public static final int DordavoEnableTxPower = 106;
    public static final int DordavoEnableXPCWords = 107;
    public static final int DordavoBlockPermalock = 108;
    public static final int DordavoMarginRead = 109;
    public static final int DordavoSetQTConfig = 110;
    public static final int DordavoGetQTConfig = 111;
    public static final int DordavoAuthenticate = 112;
    public static final int DordavoAccessSpecConfiguration = 113;
    public static final int DordavoBlockWriteWordCount = 114;
    public static final int DordavoOpSpecRetryCount = 115;

    // parameters only received
    public static final int DordavoDetailedVersion = 200;
    public static final int DordavoReaderTemperature = 201;
    public static final int DordavoTiltConfiguration = 202;
    public static final int DordavoHubConfiguration = 203;
    public static final int DordavoSubRegulatoryRegion = 204;
    public static final int DordavoExtendedTagInformation = 205;
    public static final int DordavoLocationReportData = 206;
    public static final int DordavoLocationConfidence = 207;
    public static final int DordavoDirectionReportData = 208;
    public static final int DordavoDiagnosticReport = 209;
    public static final int DordavoSerializedTID = 210;
    public static final int DordavoRFDopplerFrequency = 211;
    public static final int DordavoRFPhaseAngle = 212;
    public static final int DordavoPeakRSSI = 213;
    public static final int DordavoGPSCoordinates = 214;
    public static final int DordavoXPCWords = 215;
    public static final int DordavoTxPower = 216;
    public static final int DordavoSetQTConfigOpSpecResult = 217;
    public static final int DordavoGetQTConfigOpSpecResult = 218;
    public static final int DordavoBlockPermalockOpSpecResult = 219;
    public static final int DordavoMarginReadOpSpecResult = 220;
    public static final int DordavoAuthenticateOpSpecResult = 221;
    public static final int DordavoAntennaAttemptEvent = 222;

    // parameters sent and received
    public static final int DordavoTagReportContentSelector = 300;
    public static final int DordavoEnableSerializedTID = 301;
    public static final int DordavoEnableRFDopplerFrequency = 302;
    public static final int DordavoEnableRFPhaseAngle = 303;
    public static final int DordavoEnablePeakRSSI = 304;
    public static final int DordavoEnableGPSCoordinates = 305;
    public static final int DordavoEnableOptimizedRead = 306;
    public static final int DordavoTagFilterVerificationConfiguration = 307;
    public static final int DordavoLowDutyCycle = 308;
    public static final int DordavoTruncatedReplyConfiguration = 309;
    public static final int DordavoInventorySearchMode = 310;
    public static final int DordavoEnableTagPopulationEstimationAlgorithm = 311;
    public static final int DordavoFixedFrequencyList = 312;
    public static final int DordavoReducedPowerFrequencyList = 313;
    public static final int DordavoLISpec = 314;
    public static final int DordavoLocationConfig = 315;
    public static final int DordavoDisabledAntennas = 316;
    public static final int DordavoLocationAlgorithmControl = 317;
    public static final int DordavoC1G2LocationConfig = 318;
    public static final int DordavoTransmitPower = 319;
    public static final int DordavoDISpec = 320;
    public static final int DordavoDirectionConfig = 321;
    public static final int DordavoDirectionUserTagPopulationLimit = 322;
    public static final int DordavoDirectionSectors = 323;
    public static final int DordavoC1G2DirectionConfig = 324;
    public static final int DordavoLinkMonitorConfiguration = 325;
    public static final int DordavoAdvancedGPOConfiguration = 326;
    public static final int DordavoGPIDebounceConfiguration = 327;
    public static final int DordavoPlacementConfiguration = 328;
    public static final int DordavoLocationReporting = 329;
    public static final int DordavoDirectionReporting = 330;

    private DordavoSubtypes() {
    }
}
