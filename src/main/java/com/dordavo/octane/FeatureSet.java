package com.dordavo.octane;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.llrp.ltk.generated.custom.parameters.DordavoDetailedVersion;
import org.llrp.ltk.generated.interfaces.AirProtocolLLRPCapabilities;
import org.llrp.ltk.generated.interfaces.AirProtocolUHFRFModeTable;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES_RESPONSE;
import org.llrp.ltk.generated.parameters.C1G2LLRPCapabilities;
import org.llrp.ltk.generated.parameters.C1G2UHFRFModeTable;
import org.llrp.ltk.generated.parameters.C1G2UHFRFModeTableEntry;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.ReceiveSensitivityTableEntry;
import org.llrp.ltk.generated.parameters.TransmitPowerLevelTableEntry;
import org.llrp.ltk.types.UnsignedIntegerArray;

/**
 * Contains reader feature information. This class is not intended for user creation.
 */
public class FeatureSet {
    /**
     * Leaves every list null and every count at zero. Gson can use this constructor when load
     * creates an instance.
     */
    protected FeatureSet() {
    }

    /**
     * Field order matters here. readerModel must be set before BuildRxTxTables, because that
     * method picks the RSSI floor from it. hoppingRegion must be set before BuildFreqHopTable,
     * because it decides which frequency table is read. The availability flags are never set by
     * this constructor, so they stay false.
     */
    protected FeatureSet(GET_READER_CAPABILITIES_RESPONSE capabilities) {
        //General reader capabilities
        this.antennaCount = capabilities.getGeneralDeviceCapabilities().getMaxNumberOfAntennaSupported().toShort();
        this.firmwareVersion = capabilities.getGeneralDeviceCapabilities().getReaderFirmwareVersion().toString();
        this.gpiCount = capabilities.getGeneralDeviceCapabilities().getGPIOCapabilities().getNumGPIs().intValue();
        this.gpoCount = capabilities.getGeneralDeviceCapabilities().getGPIOCapabilities().getNumGPOs().intValue();

        //Operation sequence capabilities
        this.maxOperationSequences = capabilities.getLLRPCapabilities().getMaxNumAccessSpecs().intValue();
        this.maxOperationsPerSequence = capabilities.getLLRPCapabilities().getMaxNumOpSpecsPerAccessSpec().intValue();

        //Model specific capabilities.
        this.modelNumber = capabilities.getGeneralDeviceCapabilities().getModelName().intValue();
        // modelNumber is read first so the enum lookup and the getter both use the same raw value.
        this.readerModel = ReaderModel.valueOf(this.modelNumber);

        //Frequency regulatory region
        this.hoppingRegion = capabilities.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getHopping().toBoolean();

        //Reads the communications standard type
        this.communicationsStandard = CommunicationsStandardType.fromIntValue(
                capabilities.getRegulatoryCapabilities().getCommunicationsStandard().intValue());

        AirProtocolLLRPCapabilities llrpCapabilities = capabilities.getAirProtocolLLRPCapabilities();
        // For any other air protocol, maxNumSelectFiltersPerQuery is left at 0.
        if (llrpCapabilities instanceof C1G2LLRPCapabilities) {
            C1G2LLRPCapabilities gen2LLRPCapabilities = (C1G2LLRPCapabilities)llrpCapabilities;
            this.maxNumSelectFiltersPerQuery = gen2LLRPCapabilities.getMaxNumSelectFiltersPerQuery().intValue();
        }

        //Get the list of supported RF modes
        this.readerModes = new ArrayList<>();
        // After this constructor, readerModes and rfModes are never null, even when no C1G2 mode
        // table is present.
        this.rfModes = new ArrayList<>();
        List<AirProtocolUHFRFModeTable> modeTableList = capabilities.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList();
        for (AirProtocolUHFRFModeTable modeTable : modeTableList) {
            if (modeTable instanceof C1G2UHFRFModeTable) {
                C1G2UHFRFModeTable gen2ModeTable = (C1G2UHFRFModeTable) modeTable;
                for (C1G2UHFRFModeTableEntry modeTableEntry : gen2ModeTable.getC1G2UHFRFModeTableEntryList()) {
                    int modeIdentifier = modeTableEntry.getModeIdentifier().intValue();
                    // Only identifiers that ReaderMode knows are added to readerModes. Every
                    // identifier goes into rfModes, so rfModes can be longer, and duplicate
                    // identifiers are kept in both lists.
                    if (ReaderMode.contains(modeIdentifier)) {
                        this.readerModes.add(ReaderMode.valueOf(modeIdentifier));
                    }
                    this.rfModes.add(modeIdentifier);
                }
            }
        }

        // If several DordavoDetailedVersion entries are present, the last one wins. If none is
        // present, modelName and serialNumber stay null. The exact class comparison means a
        // subclass would not match.
        for (int i = 0; i < capabilities.getCustomList().size(); i++) {
            if (capabilities.getCustomList().get(i).getClass() == DordavoDetailedVersion.class) {
                final DordavoDetailedVersion detailedVersion = (DordavoDetailedVersion) capabilities.getCustomList().get(i);
                this.modelName = detailedVersion.getModelName().toString();
                this.serialNumber =  detailedVersion.getSerialNumber().toString();
            }
        }

        // These two calls must stay after readerModel and hoppingRegion are assigned above, since
        // each one reads one of those fields.
        BuildRxTxTables(capabilities);
        BuildFreqHopTable(capabilities);

    }

    /**
     * When fs is null, every field keeps its default, so all lists stay null. txPowers and
     * rxSensitivities are copied entry by entry. The other lists are copied as new lists that
     * still share their elements.
     */
    protected FeatureSet(FeatureSet fs) {
        if (fs != null) {
            this.txFrequencies = fs.txFrequencies != null ? new ArrayList<>(fs.txFrequencies) : null;
            this.antennaCount = fs.antennaCount;
            this.gpiCount = fs.gpiCount;
            this.gpoCount = fs.gpoCount;
            this.modelNumber = fs.modelNumber;
            this.modelName = fs.modelName;
            this.readerModel = fs.readerModel;
            this.serialNumber = fs.serialNumber;
            this.firmwareVersion = fs.firmwareVersion;
            this.maxOperationSequences = fs.maxOperationSequences;
            this.maxOperationsPerSequence = fs.maxOperationsPerSequence;
            this.communicationsStandard = fs.communicationsStandard;
            this.tagAccessAvailable = fs.tagAccessAvailable;
            this.filteringAvailable = fs.filteringAvailable;
            this.gpiDebounceAvailable = fs.gpiDebounceAvailable;
            this.linkMonitorAvailable = fs.linkMonitorAvailable;
            this.multiwordBlockWriteAvailable = fs.multiwordBlockWriteAvailable;
            this.phaseAngleReportingAvailable = fs.phaseAngleReportingAvailable;
            this.fastIdAvailable = fs.fastIdAvailable;
            this.dordavoRssiReportingAvailable = fs.dordavoRssiReportingAvailable;
            // fs.txPowers and fs.rxSensitivities must be non-null here, because unlike the other
            // lists they are iterated without a null check.
            this.txPowers = new ArrayList<>();
            for (TxPowerTableEntry txPowerTableEntry : fs.txPowers) {
                this.txPowers.add(new TxPowerTableEntry(txPowerTableEntry));
            }
            this.rxSensitivities = new ArrayList<>();
            for (RxSensitivityTableEntry rxSensitivityTableEntry : fs.rxSensitivities) {
                this.rxSensitivities.add(new RxSensitivityTableEntry(rxSensitivityTableEntry));
            }
            this.readerMaxSensitivityActualDbm = fs.readerMaxSensitivityActualDbm;
            this.readerModes = fs.readerModes != null ? new ArrayList<>(fs.readerModes) : null;
            this.rfModes = fs.rfModes != null ? new ArrayList<>(fs.rfModes) : null;
            this.hoppingRegion = fs.hoppingRegion;
            this.maxNumSelectFiltersPerQuery = fs.maxNumSelectFiltersPerQuery;
        }

    }

    /**
     * Reads a file written by save. Any field missing from the JSON keeps its default value. The
     * file is decoded with the platform default charset, which matches what save writes on the
     * same platform.
     */
    public static FeatureSet load(String path) throws IOException {
        Gson gson = new Gson();
        try (BufferedReader br = new BufferedReader(new FileReader(path))) {
            return gson.fromJson(br, FeatureSet.class);
        }
    }

    /**
     * Gets the number of antennas on the reader.
     * 
     * @return antennaCount
     */
    public long getAntennaCount() {
        return antennaCount;
    }

    protected void setAntennaCount(long antennaCount) {
        this.antennaCount = antennaCount;
    }

    /**
     * Gets the number of General Purpose Inputs on the reader.
     * 
     * @return gpiCount
     */
    public int getGpiCount() {
        return gpiCount;
    }

   protected void setGpiCount(int gpiCount) {
        this.gpiCount = gpiCount;
    }

    /**
     * Gets the number of General Purpose Outputs on the reader.
     * 
     * @return gpoCount
     */
    public int getGpoCount() {
        return gpoCount;
    }

    protected void setGpoCount(int gpoCount) {
        this.gpoCount = gpoCount;
    }

    /**
     * Gets the model number.
     * 
     * @return modelNumber
     */
    public int getModelNumber() {
        return modelNumber;
    }

   protected void setModelNumber(int modelNumber) {
        this.modelNumber = modelNumber;
    }

    /**
     * Gets the reader model.
     * 
     * @return readerModel
     */
    public ReaderModel getReaderModel() {
        return readerModel;
    }

    protected void setReaderModel(ReaderModel readerModel) {
        this.readerModel = readerModel;
    }

    /**
     * Gets the model name.
     * 
     * @return modelName
     */
    public String getModelName() {
        return modelName;
    }

   protected void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * Gets the serial number.
     * 
     * @return serial number
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    protected void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Gets the firmware version.
     * 
     * @return firmware version
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

   protected void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Gets the maximum supported number of operation sequences.
     * 
     * @return maxOperationSequences
     */
    public int getMaxOperationSequences() {
        return maxOperationSequences;
    }

    protected void setMaxOperationSequences(int maxOperationSequences) {
        this.maxOperationSequences = maxOperationSequences;
    }

    /**
     * Gets the maximum supported number of operations for each operation sequence.
     * 
     * @return maxOperationsPerSequence
     */
    public int getMaxOperationsPerSequence() {
        return maxOperationsPerSequence;
    }

    protected void setMaxOperationsPerSequence(int maxOperationsPerSequence) {
        this.maxOperationsPerSequence = maxOperationsPerSequence;
    }

    /**
     * Gets the maximum supported number of select filters during inventory.
     *
     * @return maxNumSelectFiltersPerQuery
     */
    public int getMaxNumSelectFiltersPerQuery() {
        return maxNumSelectFiltersPerQuery;
    }

    protected void setMaxNumSelectFiltersPerQuery(int maxNumSelectFiltersPerQuery) {
        this.maxNumSelectFiltersPerQuery = maxNumSelectFiltersPerQuery;
    }

    /**
     * Indicates if Tag Access is supported.
     * 
     * @return true if Tag Access is supported, false if it is not.
     */
    public boolean isTagAccessAvailable() {
        return tagAccessAvailable;
    }

    protected void setTagAccessAvailable(boolean tagAccessAvailable) {
        this.tagAccessAvailable = tagAccessAvailable;
    }

    /**
     * Indicates if Tag Select filtering is supported.
     * 
     * @return true if Tag Filtering is supported, false if it is not
     */
    public boolean isFilteringAvailable() {
        return filteringAvailable;
    }

    protected void setFilteringAvailable(boolean filteringAvailable) {
        this.filteringAvailable = filteringAvailable;
    }

    /**
     * Indicates if GPI debounce is supported.
     * 
     * @return true if GPI debounce is supported, false if it is not
     */
    public boolean isGpiDebounceAvailable() {
        return gpiDebounceAvailable;
    }

    protected void setGpiDebounceAvailable(boolean gpiDebounceAvailable) {
        this.gpiDebounceAvailable = gpiDebounceAvailable;
    }

    /**
     * Indicates if the antenna link quality monitor is available.
     * 
     * @return true if link quality monitoring is available, false if it is not
     */
    public boolean isLinkMonitorAvailable() {
        return linkMonitorAvailable;
    }

    protected void setLinkMonitorAvailable(boolean linkMonitorAvailable) {
        this.linkMonitorAvailable = linkMonitorAvailable;
    }

    /**
     * Indicates if Tag multiword block writes are supported.
     * 
     * @return true if multiword block writes are supported, false if they are not
     */
    public boolean isMultiwordBlockWriteAvailable() {
        return multiwordBlockWriteAvailable;
    }

    protected void setMultiwordBlockWriteAvailable(boolean multiwordBlockWriteAvailable) {
        this.multiwordBlockWriteAvailable = multiwordBlockWriteAvailable;
    }

    /**
     * Indicates if phase angle reporting is supported.
     *
     * @return true if phase angle reporting is supported, false if it is not
     */
    public boolean isPhaseAngleReportingAvailable() { return phaseAngleReportingAvailable; }

    public void setPhaseAngleReportingAvailable(boolean phaseAngleReportingAvailable) { this.phaseAngleReportingAvailable = phaseAngleReportingAvailable; }


    /**
     * Indicates if Fast ID is supported.
     * 
     * @return true if Fast ID is supported, false if it is not
     */
    public boolean isFastIdAvailable() {
        return fastIdAvailable;
    }

    protected void setFastIdAvailable(boolean fastIdAvailable) {
        this.fastIdAvailable = fastIdAvailable;
    }

    /**
     * Indicates if Dordavo RSSI reporting is supported.
     * 
     * @return true if Dordavo RSSI reporting is supported, false if it is not
     */
    public boolean isDordavoRssiReportingAvailable() {
        return dordavoRssiReportingAvailable;
    }

    protected void setDordavoRssiReportingAvailable(boolean dordavoRssiReportingAvailable) {
        this.dordavoRssiReportingAvailable = dordavoRssiReportingAvailable;
    }

    /**
     * Gets the list of supported RF Transmit Power values for this reader
     * 
     * @return txPowers
     */
    public List<TxPowerTableEntry> getTxPowers() {
        // Returns the internal list itself, so changes made by the caller show up in this object.
        // The same applies to the other list getters.
        return txPowers;
    }

    protected void setTxPowers(List<TxPowerTableEntry> txPowers) {
        this.txPowers = txPowers;
    }

    /**
     * Gets the list of supported RF Receive Sensitivity values for this reader
     * 
     * @return rxSensitivities
     */
    public List<RxSensitivityTableEntry> getRxSensitivities() {
        return rxSensitivities;
    }

    protected void setRxSensitivities(List<RxSensitivityTableEntry> rxSensitivities) {
        this.rxSensitivities = rxSensitivities;
    }

    /**
     * Gets the support of frequency hopping region
     * @return true if with hop table, false if it is fixed
     */
    public boolean isHoppingRegion() { return hoppingRegion; }

    protected void setHoppingRegion(boolean hoppingRegion) { this.hoppingRegion = hoppingRegion; }
    
    /**
     * Gets the list of supported reader modes for this reader
     * 
     * @return readerModes
     */
    @Deprecated
    public List<ReaderMode> getReaderModes() {
        return readerModes;
    }

    @Deprecated
    protected void setReaderModes(List<ReaderMode> readerModes) {
        this.readerModes = readerModes;
    }

    /**
     * Gets the list of supported RF modes for this reader
     * 
     * @return rfModes
     */
    public List<Integer> getRfModes() {
        return rfModes;
    }

    protected void setRfModes(List<Integer> rfModes) {
        this.rfModes = rfModes;
    }

    /**
     * The values are in MHz, in the order they appear in the reader's hop table or fixed table.
     */
    public List<Double> getTxFrequencies() {
        return txFrequencies;
    }

    protected void setTxFrequencies(List<Double> txFrequencies) {
        this.txFrequencies = txFrequencies;
    }

    /**
     * The value is -90 or -80 depending on the model when built from capabilities, or 0 when never
     * set.
     */
    public double getReaderMaxSensitivityActualDbm() {
        return readerMaxSensitivityActualDbm;
    }

    protected void setReaderMaxSensitivityActualDbm(double readerMaxSensitivityActualDbm) {
        this.readerMaxSensitivityActualDbm = readerMaxSensitivityActualDbm;
    }

    /**
     * Gets the communications standard type
     * 
     * @return communicationsStandard
     */
    public CommunicationsStandardType getCommunicationsStandard() {
        return communicationsStandard;
    }

    protected void setCommunicationsStandard(CommunicationsStandardType communicationsStandard) {
        this.communicationsStandard = communicationsStandard;
    }

    /**
     * Filled by BuildFreqHopTable, and null when the object was made with the no-argument
     * constructor or copied from null.
     */
    protected List<Double> txFrequencies;

    /**
     * Fills txFrequencies in MHz. A hopping region reads only the first hop table in the list. A
     * fixed region reads the fixed frequency table.
     */
    private void BuildFreqHopTable(GET_READER_CAPABILITIES_RESPONSE capabilities) {
        UnsignedIntegerArray freqs;

        txFrequencies = new ArrayList<>();

        if (this.hoppingRegion == true) {
            freqs = capabilities.getRegulatoryCapabilities().getUHFBandCapabilities()
                                                    .getFrequencyInformation().getFrequencyHopTableList().get(0).getFrequency();

        } else {
            freqs = capabilities.getRegulatoryCapabilities().getUHFBandCapabilities()
                                                    .getFrequencyInformation().getFixedFrequencyTable().getFrequency();
        }

        txFrequencies.clear();

        for (int i = 0; i < freqs.size(); i++) {
            // The cast to double comes before the division so the fraction is kept. For example,
            // 902750 kHz becomes 902.75 MHz rather than 902.
            txFrequencies.add((double)freqs.get(i).toInteger()/1000);
        }

    }

    /**
     * Builds both tables from the capabilities response and keeps each entry's LLRP index next to
     * its dBm value. Receive dBm is the model's floor plus the table value. Transmit dBm is the
     * table value divided by 100.
     */
    private void BuildRxTxTables(GET_READER_CAPABILITIES_RESPONSE capabilities) {
        //Get the dBm values for each supported RF Receive Sensitivity (index).
        txPowers = new ArrayList<>();
        rxSensitivities = new ArrayList<>();

        List<ReceiveSensitivityTableEntry> rxEntries;
        rxEntries = capabilities.getGeneralDeviceCapabilities().getReceiveSensitivityTableEntryList();

        double llrpRxRssiMinimumDbm;

        // R700 and R700v2 readers use a -90 dBm floor, and every other model uses -80 dBm.
        if ( (this.getReaderModel() == ReaderModel.R700) || (this.getReaderModel() == ReaderModel.R700v2))
            llrpRxRssiMinimumDbm = -90;
        else
            llrpRxRssiMinimumDbm = -80;

        // This holds the floor value itself (-90 or -80), not the most sensitive entry in the
        // table.
        this.readerMaxSensitivityActualDbm = llrpRxRssiMinimumDbm;

        for (ReceiveSensitivityTableEntry entry : rxEntries) {
            RxSensitivityTableEntry rxEntry = new RxSensitivityTableEntry();
            // The table value is an offset above the floor. For example, on an R700 an entry value
            // of 10 gives -90 + 10 = -80 dBm.
            rxEntry.Dbm = llrpRxRssiMinimumDbm + entry.getReceiveSensitivityValue().toShort();
            rxEntry.Index = entry.getIndex();
            rxSensitivities.add(rxEntry);
        }



        //Gets the dBm values for each supported RF Transmit Power (index).
        txPowers.clear();

        List<TransmitPowerLevelTableEntry> txEntries;
        txEntries = capabilities.getRegulatoryCapabilities().getUHFBandCapabilities().getTransmitPowerLevelTableEntryList();

        for (TransmitPowerLevelTableEntry entry : txEntries) {
            TxPowerTableEntry txEntry = new TxPowerTableEntry();
            // Transmit values are in hundredths of a dBm, so 3000 becomes 30.0 dBm. Dividing by
            // 100.0 rather than 100 keeps steps like 3025 as 30.25.
            txEntry.Dbm = entry.getTransmitPowerValue().toShort()/100.0;
            txEntry.Index = entry.getIndex();
            txPowers.add(txEntry);
        }
    }

    /**
     * Writes every field as pretty-printed JSON, including the deprecated readerModes, and
     * replaces any existing file at path. load reads the result back.
     */
    public void save(String path) throws IOException {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String output = gson.toJson(this);

        File file = new File(path);
        try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
            out.write(output);
        }
    }

    private long antennaCount;
    private int gpiCount;
    private int gpoCount;
    private int modelNumber;
    private String modelName;
    private ReaderModel readerModel;
    private String serialNumber;
    private String firmwareVersion;
    private int maxOperationSequences;
    private int maxOperationsPerSequence;
    private CommunicationsStandardType communicationsStandard;
    private boolean tagAccessAvailable;
    private boolean filteringAvailable;
    private boolean gpiDebounceAvailable;
    private boolean linkMonitorAvailable;
    private boolean multiwordBlockWriteAvailable;
    private boolean phaseAngleReportingAvailable;
    private boolean fastIdAvailable;
    private boolean dordavoRssiReportingAvailable;
    private List<TxPowerTableEntry> txPowers;
    private List<RxSensitivityTableEntry> rxSensitivities;
    private double readerMaxSensitivityActualDbm;
    @Deprecated
    private List<ReaderMode> readerModes;
    private List<Integer> rfModes;
    private boolean hoppingRegion;
    private int maxNumSelectFiltersPerQuery;

}
