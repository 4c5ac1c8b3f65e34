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
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES_RESPONSE;
import org.llrp.ltk.generated.parameters.ReceiveSensitivityTableEntry;
import org.llrp.ltk.generated.parameters.TransmitPowerLevelTableEntry;
import org.llrp.ltk.types.UnsignedIntegerArray;

/**
 * Represents device features and limits returned from the {@link DordavoReader#queryFeatureSet()}.
 */
public class FeatureSet {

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
	private boolean hoppingRegion;
	
	protected List<Double> txFrequencies;

	protected FeatureSet() {
		
	}
	
	protected FeatureSet(GET_READER_CAPABILITIES_RESPONSE featuresMsg) {

		this.antennaCount = featuresMsg.getGeneralDeviceCapabilities().getMaxNumberOfAntennaSupported().toShort();
		this.firmwareVersion = featuresMsg.getGeneralDeviceCapabilities().getReaderFirmwareVersion().toString();
		this.gpiCount = featuresMsg.getGeneralDeviceCapabilities().getGPIOCapabilities().getNumGPIs().intValue();
		this.gpoCount = featuresMsg.getGeneralDeviceCapabilities().getGPIOCapabilities().getNumGPOs().intValue();
		this.maxOperationSequences = featuresMsg.getLLRPCapabilities().getMaxNumAccessSpecs().intValue();
		this.maxOperationsPerSequence = featuresMsg.getLLRPCapabilities().getMaxNumOpSpecsPerAccessSpec().intValue();
		this.modelNumber = featuresMsg.getGeneralDeviceCapabilities().getModelName().intValue();
		this.readerModel = ReaderModel.valueOf(modelNumber);
		this.hoppingRegion = (featuresMsg.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getHopping().toBoolean());
		this.communicationsStandard = CommunicationsStandardType.fromIntValue(featuresMsg.getRegulatoryCapabilities().getCommunicationsStandard().intValue());
		
		for (int os = 0; os < featuresMsg.getCustomList().size(); os++) {

			if(featuresMsg.getCustomList().get(os).getClass() == DordavoDetailedVersion.class) {
				DordavoDetailedVersion detailedVersion = (DordavoDetailedVersion)featuresMsg.getCustomList().get(os);
				this.modelName = detailedVersion.getModelName().toString();
				this.serialNumber = detailedVersion.getSerialNumber().toString();
			}

		}

		BuildRxTxTables(featuresMsg);
		BuildFreqHopTable(featuresMsg);
	}

	/**
	 * Loads a Feature Set from a text file
	 *
	 * @param path
	 * 		The path of the file that contains the feature set to load
	 */
	public static FeatureSet load(String path) throws IOException {
		Gson gson = new Gson();
		BufferedReader br = new BufferedReader(new FileReader(path));
		FeatureSet featuresSetObject = gson.fromJson(br, FeatureSet.class);
		return featuresSetObject;
	}

	/**
	 * The number of antenna ports on the reader
	 */
	public long getAntennaCount() {
		return antennaCount;
	}

	protected void setAntennaCount(long antennaCount) {
		this.antennaCount = antennaCount;
	}

	/**
	 * The number of GPI ports on the reader
	 */
	public int getGpiCount() {
		return this.gpiCount;
	}

	protected void setGpiCount(int gpiCount) {
		this.gpiCount = gpiCount;
	}

	/**
	 * The number of GPO ports on the reader
	 */
	public int getGpoCount() {
		return this.gpoCount;
	}

	protected void setGpoCount(int gpoCount) {
		this.gpoCount = gpoCount;
	}

	/**
	 * The model number of the reader
	 */
	public int getModelNumber() {
		return modelNumber;
	}

	protected void setModelNumber(int modelNumber) {
		this.modelNumber = modelNumber;
	}

	/**
	 * Provides the specific model family of the reader
	 */
	public ReaderModel getReaderModel() {
		return readerModel;
	}

	protected void setReaderModel(ReaderModel readerModel) {
		this.readerModel = readerModel;
	}

	/**
	 * The model name of the reader
	 */
	public String getModelName() {
		return modelName;
	}

	protected void setModelName(String modelName) {
		this.modelName = modelName;
	}

	/**
	 * The serial number of the reader
	 */
	public String getSerialNumber() {
		return this.serialNumber;
	}

	protected void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * The firmware version of the reader
	 */
	public String getFirmwareVersion() {
		return this.firmwareVersion;
	}

	protected void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	/**
	 * The maximum operation sequences supported by the reader
	 */
	public int getMaxOperationSequences() {
		return this.maxOperationSequences;
	}

	protected void setMaxOperationSequences(int maxOpSequences) {
		this.maxOperationSequences = maxOpSequences;
	}

	/**
	 * The maximum number of operations supported in an operation sequence
	 */
	public int getMaxOperationsPerSequence() {
		return this.maxOperationsPerSequence;
	}

	protected void setMaxOperationsPerSequence(int maxOpsPerSequence) {
		this.maxOperationsPerSequence = maxOpsPerSequence;
	}

	/**
	 * Gets a Boolean indicating whether tag access operations are supported
	 */
	public boolean isTagAccessAvailable() {
		return tagAccessAvailable;
	}

	protected void setTagAccessAvailable(boolean tagAccessAvailable) {
		this.tagAccessAvailable = tagAccessAvailable;
	}

	/**
	 * Gets a Boolean indicating whether tag filters are supported
	 */
	public boolean isFilteringAvailable() {
		return filteringAvailable;
	}

	protected void setFilteringAvailable(boolean filteringAvailable) {
		this.filteringAvailable = filteringAvailable;
	}

	/**
	 * Gets a Boolean indicating whether GPI debounce settings are supported
	 */
	public boolean isGpiDebounceAvailable() {
		return gpiDebounceAvailable;
	}

	protected void setGpiDebounceAvailable(boolean gpiDebounceAvailable) {
		this.gpiDebounceAvailable = gpiDebounceAvailable;
	}

	/**
	 * Gets a Boolean indicating whether link monitor mode is supported
	 */
	public boolean isLinkMonitorAvailable() {
		return linkMonitorAvailable;
	}

	protected void setLinkMonitorAvailable(boolean linkMonitorAvailable) {
		this.linkMonitorAvailable = linkMonitorAvailable;
	}

	public boolean isMultiwordBlockWriteAvailable() {
		return multiwordBlockWriteAvailable;
	}

	protected void setMultiwordBlockWriteAvailable(boolean multiwordBlockWriteAvailable) {
		this.multiwordBlockWriteAvailable = multiwordBlockWriteAvailable;
	}

	/**
	 * Gets a Boolean indicating whether phase angle reporting is supported
	 */
	public boolean isPhaseAngleReportingAvailable() {
		return phaseAngleReportingAvailable;
	}

	public void setPhaseAngleReportingAvailable(boolean reportPhaseAngle) {
		this.phaseAngleReportingAvailable = reportPhaseAngle;
	}

	/**
	 * Gets a Boolean indicating whether FastID is supported
	 */
	public boolean isFastIdAvailable() {
		return fastIdAvailable;
	}

	protected void setFastIdAvailable(boolean fastIdAvailable) {
		this.fastIdAvailable = fastIdAvailable;
	}

	/**
	 * Gets a Boolean indicating whether Dordavo RSSI reporting is supported
	 */
	public boolean isDordavoRssiReportingAvailable() {
		return dordavoRssiReportingAvailable;
	}

	protected void setDordavoRssiReportingAvailable(boolean dordavoRssiReportingAvailable) {
		this.dordavoRssiReportingAvailable = dordavoRssiReportingAvailable;
	}

	/**
	 * Gets a collection of possible transmit power levels
	 */
	public List<TxPowerTableEntry> getTxPowers() {
		return txPowers;
	}

	protected void setTxPowers(List<TxPowerTableEntry> txPowers) {
		this.txPowers = txPowers;
	}

	/**
	 * Gets a collection of possible receive sensitivities
	 */
	public List<RxSensitivityTableEntry> getRxSensitivities() {
		return rxSensitivities;
	}

	protected void setRxSensitivities(List<RxSensitivityTableEntry> rxSensitivities) {
		this.rxSensitivities = rxSensitivities;
	}

	/**
	 * Gets a Boolean indicating whether the hopping region is true or false
	 */
	public boolean isHoppingRegion() {
		return hoppingRegion;
	}

	protected void setHoppingRegion(boolean hoppingRegion) {
		this.hoppingRegion = hoppingRegion;
	}

	/**
	 * Gets a collection of frequencies supported with the {@link FeatureSet}
	 */
	public List<Double> getTxFrequencies() {
		return txFrequencies;
	}

	protected void setTxFrequencies(List<Double> txFrequencies) {
		this.txFrequencies = txFrequencies;
	}

	private void BuildFreqHopTable(GET_READER_CAPABILITIES_RESPONSE featuresMsg) {
		txFrequencies = new ArrayList<>();

		UnsignedIntegerArray freqs;

		if(this.hoppingRegion) {
			freqs = featuresMsg.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getFrequencyHopTableList().get(0).getFrequency();
		} else {
			freqs = featuresMsg.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getFixedFrequencyTable().getFrequency();
		}

		txFrequencies.clear();

		for(int i = 0; i < freqs.size(); i++) {
			txFrequencies.add(i, ((double)freqs.get(i).toInteger())/1000.0);
		}

	}

	private void BuildRxTxTables(GET_READER_CAPABILITIES_RESPONSE featuresMsg) {

		txPowers = new ArrayList<>();
		rxSensitivities = new ArrayList<>();
		rxSensitivities.clear();

		int len = featuresMsg.getGeneralDeviceCapabilities().getReceiveSensitivityTableEntryList().size();
		List<ReceiveSensitivityTableEntry> rxEntries = featuresMsg.getGeneralDeviceCapabilities().getReceiveSensitivityTableEntryList();

		for(ReceiveSensitivityTableEntry entry : rxEntries) {
			RxSensitivityTableEntry rxEntry = new RxSensitivityTableEntry();
			rxEntry.Dbm = (double)-80 + (double)entry.getReceiveSensitivityValue().toShort();
			rxEntry.Index = entry.getIndex();
			rxSensitivities.add(rxEntry);
		}


		txPowers.clear();

		len = featuresMsg.getRegulatoryCapabilities().getUHFBandCapabilities().getTransmitPowerLevelTableEntryList().size();
		List<TransmitPowerLevelTableEntry> txEntries = featuresMsg.getRegulatoryCapabilities().getUHFBandCapabilities().getTransmitPowerLevelTableEntryList();

		for(TransmitPowerLevelTableEntry entry : txEntries) {
			TxPowerTableEntry txEntry = new TxPowerTableEntry();
			txEntry.Dbm = (double)entry.getTransmitPowerValue().toShort()/100;
			txEntry.Index = entry.getIndex();
			txPowers.add(txEntry);
		}

	}

	/**
	 * Saves the Feature Set of the reader to a text file
	 *
	 * @param path
	 * 		The path of the file to save the feature set
	 */
	public void save(String path) throws IOException {

		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		String output = gson.toJson(this);

		File file = new File(path);
		BufferedWriter out = new BufferedWriter(new FileWriter(file));
		out.write(output);
		out.close();
	}

}
