package com.dordavo.octane;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Represents one instance of a tag report. A single tag report may consist of
 * several tags, each seen one or more times. Use tagSeenCount to gauge the
 * number of times a tag was seen, as firstSeenTime and lastSeenTime won't
 * provide such information.
 * 
 * A single tag instance represents one of many that were seen in a tag report.
 * Use this class to process the details of that tag instance of interest.
 * 
 * @see com.dordavo.octane.TagReport
 */

public class Tag
{
	private TagData epc;
	private short antennaPortNumber;
	private double channelInMhz;
	private DordavoTimestamp firstSeenTime;
	private DordavoTimestamp lastSeenTime;
	private double peakRssiInDbm;
	private short tagSeenCount;
	private TagData tid;
	private double rfDopplerFrequency;
	private double phaseAngleInRadians;
	private short crc;
	private short pcBits;
	private GpsCoordinates gpsCoodinates;
	private TagModelDetails modelDetails;
	private List<TagReadOpResult> readOperationResults;
	
	

	private boolean antennaPortNumberPresent;
	private boolean channelInMhzPresent;
	private boolean firstSeenTimePresent;
	private boolean lastSeenTimePresent;
	private boolean peakRssiInDbmPresent;
	private boolean fastIdPresent;
	private boolean rfPhaseAnglePresent;
	private boolean seenCountPresent;
	private boolean crcPresent;
	private boolean pcBitsPresent;
	private boolean rfDopplerFrequencyPresent;
	private boolean gpsCoordinatesPresent;
		
	public Tag()
	{
		this.epc = new TagData();
		this.firstSeenTime = new DordavoTimestamp();
		this.lastSeenTime = new DordavoTimestamp();
		this.tid = new TagData();
		this.gpsCoodinates = new GpsCoordinates();
		this.modelDetails = new TagModelDetails();
		this.readOperationResults = new ArrayList<TagReadOpResult>();
		
		this.antennaPortNumberPresent = false;
		this.channelInMhzPresent = false;
		this.firstSeenTimePresent = false;
		this.lastSeenTimePresent = false;
		this.peakRssiInDbmPresent = false;
		this.fastIdPresent = false;
		this.rfPhaseAnglePresent = false;
		this.seenCountPresent = false;
		this.crcPresent = false;
		this.pcBitsPresent = false;
		this.rfDopplerFrequencyPresent = false;		
		this.gpsCoordinatesPresent = false;
	}
	
    /**
     * Gets Tag's Electronic Product Code 
     * 
     * @return 	TagData representing the EPC bits of the tag.
     * 
     * @see com.dordavo.octane.TagData
     */
	public TagData getEpc()
	{
		return epc;
	}
	protected void setEpc(TagData epc)
	{
		this.epc = epc;
	}
	
	/**
     * Gets the Antenna port number from where the tag was seen.
     * 
     * Always check using 'isAntennaPortNumberPresent' before attempting to reference this value.
     * 
     * @see Tag#isAntennaPortNumberPresent
     * 
     * @return 	The Antenna port number.
     */

	public short getAntennaPortNumber()
	{
		return antennaPortNumber;
	}
	
	protected void setAntennaPortNumber(short antennaPortNumber)
	{
		this.antennaPortNumber = antennaPortNumber;
	}
	
	/**
     * Gets the antenna's channel frequency in MHz on which the tag was seen.
     * 
     * Always check using 'isChannelInMhzPresent' before attempting to reference this value.
     * 
     * @see Tag#isChannelInMhzPresent
     * 
     * @return 	The channel frequency.
     */

	public double getChannelInMhz()
	{
		return channelInMhz;
	}
	protected void setChannelInMhz(double channelInMhz)
	{
		this.channelInMhz = channelInMhz;
	}
	
    /**
     * Gets the first time a tag was seen.
     * 
     * Always check using 'isFirstSeenTimePresent' before attempting to reference this value.
     * 
     * @see com.dordavo.octane.DordavoTimestamp
     * @see Tag#isFirstSeenTimePresent
     * 
     * @return 	The first tag seen timestamp.
     */
	public DordavoTimestamp getFirstSeenTime()
	{
		return firstSeenTime;
	}
	protected void setFirstSeenTime(DordavoTimestamp firstSeenTime)
	{
		this.firstSeenTime = firstSeenTime;
	}
	
	
	/**
     * Gets the last time a tag was seen.
     * 
     * Always check using 'isLastSeenTimePresent' before attempting to reference this value.
     * 
     * @see com.dordavo.octane.DordavoTimestamp
     * @see Tag#isLastSeenTimePresent
     * 
     * @return 	The last tag seen timestamp.
     */

	public DordavoTimestamp getLastSeenTime()
	{
		return lastSeenTime;
	}
	protected void setLastSeenTime(DordavoTimestamp lastSeenTime)
	{
		this.lastSeenTime = lastSeenTime;
	}
	
	/**
     * Gets the peak RSSI value for this tag during the report duration.
     * 
     * Always check using 'isPeakRssiInDbmPresent' before attempting to reference this value.
     * 
     * @see Tag#isPeakRssiInDbmPresent
     * 
     * @return 	The peak receiver signal strength at the antenna in dBm.
     */

	public double getPeakRssiInDbm()
	{
		return peakRssiInDbm;
	}
	protected void setPeakRssiInDbm(double peakRssiInDbm)
	{
		this.peakRssiInDbm = peakRssiInDbm;
	}
	
	/**
     * Gets the 'number of times' the tag was seen during the report duration.
     * 
     * Use this value to determine number of times the tag was read during the report period.
     * 
     * Always check using 'isSeenCountPresent' before attempting to reference this value.
     * 
     * @see Tag#isSeenCountPresent
     * 
     * 
     * @return 	The number of times the tag was seen in the report.
     */
	
	public short getTagSeenCount()
	{
		return tagSeenCount;
	}
	protected void setTagSeenCount(short tagSeenCount)
	{
		this.tagSeenCount = tagSeenCount;
	}
	
	/**
     * Gets the Tag's Transponder ID (TID)
     * 
     * Always check using 'isFastIdPresent' before attempting to reference this value.
     * 
     * @see com.dordavo.octane.TagData
     * @see Tag#isFastIdPresent
     * 
     * @return 	TagData representing the TID bits of the tag.
     */

	public TagData getTid()
	{
		return tid;
	}
	protected void setTid(TagData tid)
	{
		this.tid = tid;
	}
	
	/***
     * Gets the RFID Doppler frequency for tracked tags.
     * 
     * Always check using 'isRfDopplerFrequencyPresent' before attempting to reference this value.
     * 
     * @see Tag#isRfDopplerFrequencyPresent
     * 
     * @return 	The Doppler frequency.
     */

	public double getRfDopplerFrequency()
	{
		return rfDopplerFrequency;
	}
	protected void setRfDopplerFrequency(double rfDopplerFrequency)
	{
		this.rfDopplerFrequency = rfDopplerFrequency;
	}
	
	/***
     * Gets the calculated phase angle between the transmitted signal and the received tag signal.
     * 
     * Always check using 'isRfPhaseAnglePresent' before attempting to reference this value.
     * 
     * @see Tag#isRfPhaseAnglePresent
     * 
     * @return 	The phase angle.
     */
	
	public double getPhaseAngleInRadians()
	{
		return phaseAngleInRadians;
	}
	protected void setPhaseAngleInRadians(double phaseAngleInRadians)
	{
		this.phaseAngleInRadians = phaseAngleInRadians;
	}
	
	
	/**
     * Gets the CRC of the tag.
     * 
     * Always check using 'isCrcPresent' before attempting to reference this value.
     * 
     * @see Tag#isCrcPresent
     * 
     * @return 	The CRC value.
     */

	public short getCrc()
	{
		return crc;
	}
	protected void setCrc(short crc)
	{
		this.crc = crc;
	}
	
	/**
     * Gets the PC-bits e.g. the encoded PC value of the tag. This encodes the
     * word length of the EPC and whether the tag supports user memory etc.
     * 
     * Always check using 'isPcBitsPresent' before attempting to reference this value.
     * 
     * @see Tag#isPcBitsPresent
     * 
     * @return 	The PC-bits value.
     */

	public short getPcBits()
	{
		return pcBits;
	}
	protected void setPcBits(short pcBits)
	{
		this.pcBits = pcBits;
	}
	
	/**
     * Gets the GPS coordinates sent back with the tag report.
     * 
     * Always check using 'isGpsCoordinatesPresent' before attempting to reference this value.
     * 
     * @see Tag#isGpsCoordinatesPresent
     * @see com.dordavo.octane.GpsCoordinates 
     * 
     * @return 	The GpsCoordinates value.
     */
	
	public GpsCoordinates getGpsCoodinates()
	{
		return gpsCoodinates;
	}
	
	protected void setGpsCoodinates(GpsCoordinates gpsCoodinates)
	{
		this.gpsCoodinates = gpsCoodinates;
	}
	
	/**
     * Gets the Tag model details e.g. some basic information about the tag specification.
     * 
     * @see com.dordavo.octane.TagModelDetails
     * 
     * @return 	The TagModelDetails value.
     */
	
	public TagModelDetails getModelDetails()
	{
		return modelDetails;
	}
	
	protected void setModelDetails(TagModelDetails modelDetails)
	{
		this.modelDetails = modelDetails;
	}
	
	
	/**
     * Gets the List of TagReadOpResult, the results of read operations performed on the tag.
     * 
     * @see com.dordavo.octane.TagReadOpResult
     * 
     * @return 	The TagReadOpResult list.
     */
	
	public List<TagReadOpResult> getReadOperationResults()
	{
		return readOperationResults;
	}

	protected void setReadOperationResults(List<TagReadOpResult> readOperationResults)
	{
		this.readOperationResults = readOperationResults;
	}
	public boolean isAntennaPortNumberPresent()
	{
	  return antennaPortNumberPresent;
	}
	
	protected void setAntennaPortNumberPresent(boolean antennaPortNumberPresent)
	{
	  this.antennaPortNumberPresent = antennaPortNumberPresent;
	}
	public boolean isChannelInMhzPresent()
	{
	  return channelInMhzPresent;
	}
	
	protected void setChannelInMhzPresent(boolean channelInMhzPresent)
	{
	  this.channelInMhzPresent = channelInMhzPresent;
	}
	public boolean isFirstSeenTimePresent()
	{
	  return firstSeenTimePresent;
	}
	
	protected void setFirstSeenTimePresent(boolean firstSeenTimePresent)
	{
	  this.firstSeenTimePresent = firstSeenTimePresent;
	}
	public boolean isLastSeenTimePresent()
	{
	  return lastSeenTimePresent;
	}
	
	protected void setLastSeenTimePresent(boolean lastSeenTimePresent)
	{
	  this.lastSeenTimePresent = lastSeenTimePresent;
	}
	public boolean isPeakRssiInDbmPresent()
	{
	  return peakRssiInDbmPresent;
	}
	
	protected void setPeakRssiInDbmPresent(boolean peakRssiInDbmPresent)
	{
	  this.peakRssiInDbmPresent = peakRssiInDbmPresent;
	}
	public boolean isFastIdPresent()
	{
	  return fastIdPresent;
	}
	
	protected void setFastIdPresent(boolean fastIdPresent)
	{
	  this.fastIdPresent = fastIdPresent;
	}
	public boolean isRfPhaseAnglePresent()
	{
	  return rfPhaseAnglePresent;
	}
	
	protected void setRfPhaseAnglePresent(boolean rfPhaseAnglePresent)
	{
	  this.rfPhaseAnglePresent = rfPhaseAnglePresent;
	}
	public boolean isSeenCountPresent()
	{
	  return seenCountPresent;
	}
	
	protected void setSeenCountPresent(boolean seenCountPresent)
	{
	  this.seenCountPresent = seenCountPresent;
	}
	public boolean isCrcPresent()
	{
	  return crcPresent;
	}
	
	protected void setCrcPresent(boolean crcPresent)
	{
	  this.crcPresent = crcPresent;
	}
	public boolean isPcBitsPresent()
	{
	  return pcBitsPresent;
	}
	
	protected void setPcBitsPresent(boolean pcBitsPresent)
	{
	  this.pcBitsPresent = pcBitsPresent;
	}
	public boolean isRfDopplerFrequencyPresent()
	{
	  return rfDopplerFrequencyPresent;
	}
	
	protected void setRfDopplerFrequencyPresent(boolean rfDopplerFrequencyPresent)
	{
	  this.rfDopplerFrequencyPresent = rfDopplerFrequencyPresent;
	}
	public boolean isGpsCoordinatesPresent()
	{
	  return gpsCoordinatesPresent;
	}
	
	protected void setGpsCoordinatesPresent(boolean gpsCoordinatesPresent)
	{
	  this.gpsCoordinatesPresent = gpsCoordinatesPresent;
	}
	
}
