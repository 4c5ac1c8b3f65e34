package com.dordavo.octane;

import java.util.ArrayList;
import java.util.List;

/** Represents the results from inventorying a single tag in memory.
 * This class also includes the results of any operations that were performed
 * on the tag.
 */
public class Tag {

   /**
    * The EPC of the returned tag.
    */
   private TagData epc = new TagData();

   /**
    * The XPC of the returned tag.
    */
   private TagData xpc = new TagData();

   /**
    * The number of the antenna which received the last response from the tag during inventory.
    */
   private short antennaPortNumber;

   /**
    * The channel of the tag's most recent response.
    */
   private double channelInMhz;

   /**
    * UTC that the tag was first seen.
    */
   private DordavoTimestamp firstSeenTime = new DordavoTimestamp();

   /**
    * UTC that the tag was last seen.
    */
   private DordavoTimestamp lastSeenTime = new DordavoTimestamp();

   /**
    * The power level in dBm of the tag's most recent response.
    */
   private double peakRssiInDbm;

   /**
    * The number of times the tag was seen while inventorying.
    */
   private short tagSeenCount;

   /**
    * The TID of the returned tag if included in the inventory.
    */
   private TagData tid = new TagData();

   /**
    * The shift in frequency measured in Hertz from the frequency which the tag received: If the tag is moving right/towards the reader the value will be positive and if the tag is moving left/away from the reader the value will be negative.
    */
   private double rfDopplerFrequency;

   /**
    * The phase angle in Radians of the tag's most recent response.
    */
   private double phaseAngleInRadians;

   /**
    * The CRC of the returned tag.
    */
   private short crc;

   /**
    * The PC bits of the returned tag.
    */
   private short pcBits;

   /**
    * The last commanded transmit power at which the tag was read.
    */
   private short txPower;

   /**
    * The GPS coordinates of the antenna that reported a successful response during RFID inventory.
    */
   private GpsCoordinates gpsCoodinates = new GpsCoordinates();

   /**
    * Additional information specific to certain tag models.
    */
   private TagModelDetails modelDetails;

   /**
    * The results of the read operation on the tag.
    */
   private List<TagReadOpResult> readOperationResults = new ArrayList<TagReadOpResult>();

   /**
    * Determines if the antennaPortNumber property is present.
    */
   private boolean antennaPortNumberPresent;

   /**
    * Determines if the channelInMhz property is present.
    */
   private boolean channelInMhzPresent;

   /**
    * Determines if the firstSeenTime property is present.
    */
   private boolean firstSeenTimePresent;

   /**
    * Determines if the lastSeenTime property is present.
    */
   private boolean lastSeenTimePresent;

   /**
    * Determines if the peakRssiInDbm property is present.
    */
   private boolean peakRssiInDbmPresent;

   /**
    * Determines if the fastId property is present.
    */
   private boolean fastIdPresent;

   /**
    * Determines if the rfPhaseAngle property is present.
    */
   private boolean rfPhaseAnglePresent;

   /**
    * Determines if the seenCount property is present.
    */
   private boolean seenCountPresent;

   /**
    * Determines if the crc property is present.
    */
   private boolean crcPresent;

   /**
    * Determines if the pcBits property is present.
    */
   private boolean pcBitsPresent;

   /**
    * Determines if the rfDopplerFrequency property is present.
    */
   private boolean rfDopplerFrequencyPresent;

   /**
    * Determines if the gpsCoordinates property is present.
    */
   private boolean gpsCoordinatesPresent;

   /**
    * Determines if the xpcWords property is present.
    */
   private boolean xpcWordsPresent;

   /**
    * Determines if the txPower property is present.
    */
   private boolean txPowerPresent;

   /**
    * Creates a new instance of the Tag class. 
    */
   public Tag() {

        // modelDetails is the only reference field created in the constructor rather than at its
        // declaration. getModelDetails is non-null until setModelDetails(null) is called.
        modelDetails= new TagModelDetails();

        // Java already defaults these booleans to false, so these lines only make the rule
        // explicit: every optional field starts absent. While its flag is false, a numeric field
        // reads 0 and an object field holds an empty default, so callers must check the flag
        // before trusting a value.
        antennaPortNumberPresent = false;
        channelInMhzPresent = false;
        firstSeenTimePresent = false;
        lastSeenTimePresent = false;
        peakRssiInDbmPresent = false;
        fastIdPresent = false;
        rfPhaseAnglePresent = false;
        seenCountPresent = false;
        crcPresent = false;
        pcBitsPresent = false;
        rfDopplerFrequencyPresent = false;
        gpsCoordinatesPresent = false;
        xpcWordsPresent = false;
        txPowerPresent = false;

   };

   /**
    * Gets the EPC of the returned tag.
    * @return The EPC of the returned tag.
    */
   public TagData getEpc() {

       // This returns the stored reference, so changes made through it affect this Tag.
       return this.epc;

   };

   /**
    * Sets The EPC of the returned tag.
    * @param value the value to set as the EPC.
    */
   protected void setEpc(TagData value) {

       // There is no null check, so after setEpc(null), getEpc returns null.
       this.epc = value;

   };

   /**
    * Gets the XPC of the returned tag.
    * @return The XPC of the returned tag.
    */
   public TagData getXpc() {

       return this.xpc;

   };

   /**
    * Sets the XPC of the returned tag.
    * @param value the XPC value to be set.
    */
   protected void setXpc(TagData value) {

       this.xpc = value;

   };

   /**
    * Gets the number of the antenna which received the last response from the tag during inventory.
    * @return The antenna port number that received the most recent response.
    */
   public short getAntennaPortNumber() {

       // This is only meaningful when isAntennaPortNumberPresent() is true; otherwise it reads 0.
       return this.antennaPortNumber;

   };

   /**
    * Sets the number of the antenna which received the last response from the tag during inventory.
    * @param value The antenna port number that last received a response from the tag.
    */
   protected void setAntennaPortNumber(short value) {

       this.antennaPortNumber = value;

   };

   /**
    * Gets the channel of the tag's most recent response.
    * @return the channel of the tag's most recent response.
    */
   public double getChannelInMhz() {

       // This reads 0.0 when isChannelInMhzPresent() is false, which is not a real channel.
       return this.channelInMhz;

   };

   /**
    * Sets the channel of the tag's most recent response.
    * @param value the channel of the tag's most recent response value to be set.
    */
   protected void setChannelInMhz(double value) {

       this.channelInMhz = value;

   };

   /**
    * Gets the UTC that the tag was first seen.
    * @return The UTC that the tag was first seen.
    */
   public DordavoTimestamp getFirstSeenTime() {

       // This is never null by default; an unset time is an empty DordavoTimestamp, so use
       // isFirstSeenTimePresent() to tell it from a real one.
       return this.firstSeenTime;

   };

   /**
    * Sets the UTC that the tag was first seen.
    * @param value the UTC timestamp value to be set.
    */
   protected void setFirstSeenTime(DordavoTimestamp value) {

       this.firstSeenTime = value;

   };

   /**
    * Gets the UTC that the tag was last seen. 
    * @return The UTC timestamp that the tag was last seen.
    */
   public DordavoTimestamp getLastSeenTime() {

       // As with the first-seen time, an empty timestamp is returned when isLastSeenTimePresent()
       // is false.
       return this.lastSeenTime;

   };

   /**
    * Sets the UTC that the tag was last seen.
    * @param value The UTC time that the tag was last seen.
    */
   protected void setLastSeenTime(DordavoTimestamp value) {

       this.lastSeenTime = value;

   };

   /**
    * Gets the power level in dBm of the tag's most recent response. 
    * @return The power level in dBm of the tag's most recent response.
    */
   public double getPeakRssiInDbm() {

       // This reads 0.0 when isPeakRssiInDbmPresent() is false, so check the flag rather than the
       // value.
       return this.peakRssiInDbm;

   };

   /**
    * Sets the power level in dBm of the tag's most recent response.
    * @param value The power level in dBm of the tag's most recent response.
    */
   protected void setPeakRssiInDbm(double value) {

       this.peakRssiInDbm = value;

   };

   /**
    * Gets the number of times the tag was seen while inventorying.
    * @return The number of times the tag was seen while inventorying.
    */
   public short getTagSeenCount() {

       // The count is stored as a short, so it tops out at 32767. A caller narrowing a larger int
       // would store a negative count. Its flag is isSeenCountPresent().
       return this.tagSeenCount;

   };

   /**
    * Sets the number of times the tag was seen while inventorying.
    * @param value The number of times the tag was seen while inventorying.
    */
   protected void setTagSeenCount(short value) {

       this.tagSeenCount = value;

   };

   /**
    * Gets the TID of the returned tag if included in the inventory.
    * @return The TID of the returned tag if included in the inventory.
    */
   public TagData getTid() {

       // This defaults to an empty TagData, not null, when no TID was returned.
       return this.tid;

   };

   /**
    * Sets the TID of the returned tag if included in the inventory. 
    * @param value The TID of the returned tag if included in the inventory.
    */
   protected void setTid(TagData value) {

       this.tid = value;

   };

   /**
    * The shift in frequency measured in Hertz from the frequency which the tag received: If the tag is moving right/towards the reader the value will be positive and if the tag is moving left/away from the reader the value will be negative.
    * @return The shift in frequency measured in Hertz from the frequency which the tag received.
    */
   public double getRfDopplerFrequency() {

       // The sign gives direction: positive means toward the reader, negative means away. The
       // value is 0.0 when isRfDopplerFrequencyPresent() is false.
       return this.rfDopplerFrequency;

   };

   /**
    * The shift in frequency measured in Hertz from the frequency which the tag received: If the tag is moving right/towards the reader the value will be positive and if the tag is moving left/away from the reader the value will be negative.
    * @param value The shift in frequency measured in Hertz from the frequency which the tag received.
    */
   protected void setRfDopplerFrequency(double value) {

       this.rfDopplerFrequency = value;

   };

   /**
    * Gets the phase angle in Radians of the tag's most recent response.
    * @return The phase angle in Radians of the tag's most recent response.
    */
   public double getPhaseAngleInRadians() {

       // The matching flag is isRfPhaseAnglePresent(), not a flag named after phaseAngleInRadians.
       return this.phaseAngleInRadians;

   };

   /**
    * Sets the phase angle in Radians of the tag's most recent response.
    * @param value The phase angle in Radians of the tag's most recent response.
    */
   protected void setPhaseAngleInRadians(double value) {

       this.phaseAngleInRadians = value;

   };

   /**
    * Gets the CRC of the returned tag.
    * @return The CRC of the returned tag.
    */
   public short getCrc() {

       // The CRC sits in a signed short, so values above 0x7FFF read as negative. For example,
       // 0xBEEF reads as -16657. Mask with 0xFFFF to get the unsigned value.
       return this.crc;

   };

   /**
    * Sets the CRC of the returned tag.
    * @param value The CRC of the returned tag.
    */
   protected void setCrc(short value) {

       this.crc = value;

   };

   /**
    * Gets the PC bits of the returned tag.
    * @return The PC bits of the returned tag.
    */
   public short getPcBits() {

       // As with the CRC, this is a signed short; mask with 0xFFFF before treating the PC bits as
       // an unsigned 16-bit value.
       return this.pcBits;

   };

   /**
    * Sets the PC bits of the returned tag.
    * @param value The PC bits of the returned tag.
    */
   protected void setPcBits(short value) {

       this.pcBits = value;

   };

   /**
    * Gets the last commanded transmit power at which the tag was read.
    * @return The last commanded transmit power at which the tag was read.
    */
   public short getTxPower() {

       // This is only meaningful when isTxPowerPresent() is true; otherwise it reads 0.
       return this.txPower;

   };

   /**
    * Sets the last commanded transmit power at which the tag was read.
    * @param value The last commanded transmit power at which the tag was read.
    */
   protected void setTxPower(short value) {

       this.txPower = value;

   };

   /**
    * Gets The GPS coordinates of the antenna that reported a successful response during RFID inventory.
    * @return The GPS coordinates of the antenna that reported a successful response during RFID inventory.
    */
   public GpsCoordinates getGpsCoodinates() {

       // The accessor spelling (Coodinates) differs from the flag isGpsCoordinatesPresent(). The
       // default is an empty GpsCoordinates object, not null.
       return this.gpsCoodinates;

   };

   /**
    * Sets The GPS coordinates of the antenna that reported a successful response during RFID inventory.
    * @param value The GPS coordinates of the antenna that reported a successful response during RFID inventory.
    */
   protected void setGpsCoodinates(GpsCoordinates value) {

       this.gpsCoodinates = value;

   };

   /**
    * Gets the additional information specific to certain tag models.
    * @return The additional information specific to certain tag models.
    */
   public TagModelDetails getModelDetails() {

       // This is non-null after construction, but it is not guarded by any presence flag.
       return this.modelDetails;

   };
    /**
    * Sets additional information specific to certain tag models.
    * @param details additional information specific to certain tag models.
    */
   protected void setModelDetails(TagModelDetails details) {

       this.modelDetails = details;

   };

   /**
    * The results of the read operation on the tag.
    * @return The results of the read operation on the tag.
    */
    public List<TagReadOpResult> getReadOperationResults() {

       // This returns the live list, so adding to or clearing it changes this Tag.
       return this.readOperationResults;

    };

   /**
    * The results of the read operation on the tag.
    * @param value The results of the read operation on the tag.
    */
    protected void setReadOperationResults(List<TagReadOpResult> value) {

       // The list is stored as given, with no null check, so null here makes the getter return
       // null.
       this.readOperationResults = value;

    };

   

    /**
    * Gets the AntennaPortNumber Present property.
    * @return if the AntennaPortNumber Present is set.
    */
   public boolean isAntennaPortNumberPresent() {

       // Each is...Present getter reports whether the matching value was filled in. All start
       // false in the constructor.
       return antennaPortNumberPresent;

   };

   
    /**
    * Sets the AntennaPortNumberPresent Present property.
    * @param value sets if the AntennaPortNumber Present.
    */
   protected void setAntennaPortNumberPresent(boolean value) {

       antennaPortNumberPresent = value;

   };

   
    /**
    * Gets the ChannelInMhz Present property.
    * @return if the ChannelInMhz Present tag is set.
    */
   public boolean isChannelInMhzPresent() {

       return channelInMhzPresent;

   };

   /**
    * Sets the ChannelInMhz Present property.
    * @param value sets if the ChannelInMhz Present tag is set.
    */
   protected void setChannelInMhzPresent(boolean value) {

       channelInMhzPresent = value;

   };

    /**
    * Gets the FirstSeenTime Present property.
    * @return if the FirstSeenTime Present tag is set.
    */
   public boolean isFirstSeenTimePresent() {

       return firstSeenTimePresent;

   };

   /**
    * Sets the FirstSeenTime Present tag.
    * @param value sets the FirstSeenTime Present tag.
    */
   protected void setFirstSeenTimePresent(boolean value) {

       firstSeenTimePresent = value;

   };

    /**
    * Gets the LastSeenTime Present tag.
    * @return if the LastSeenTime Present tag is set.
    */
   public boolean isLastSeenTimePresent() {

       return lastSeenTimePresent;

   };

    /**
    * Sets the LastSeenTime Present tag.
    * @param value if the LastSeenTime Present is set.
    */
   protected void setLastSeenTimePresent(boolean value) {

       lastSeenTimePresent = value;

   };

   /**
    * Gets the PeakRssiInDbm Present tag.
    * @return if the PeakRssiInDbm Present tag is set.
    */
   public boolean isPeakRssiInDbmPresent() {

       return peakRssiInDbmPresent;

   };

    /**
    * Sets the PeakRssiInDbm Present tag.
    * @param value if the PeakRssiInDbm Present tag is set.
    */
   protected void setPeakRssiInDbmPresent(boolean value) {

       peakRssiInDbmPresent = value;

   };

    /**
    * Gets the FastId Present tag.
    * @return if the FastId Present tag is set.
    */
   public boolean isFastIdPresent() {

       return fastIdPresent;

   };

   /**
    * Sets the FastId Present tag.
    * @param value if the FastId Present tag is set.
    */
   protected void setFastIdPresent(boolean value) {

       fastIdPresent = value;

   };

   /**
    * Gets the RfPhaseAngle Present tag.
    * @return if the RfPhaseAngle Present tag is set.
    */
   public boolean isRfPhaseAnglePresent() {

       return rfPhaseAnglePresent;

   };

   /**
    * Sets the RfPhaseAngle Present tag.
    * @param value if the RfPhaseAngle tag is set.
    */
   protected void setRfPhaseAnglePresent(boolean value) {

       rfPhaseAnglePresent = value;

   };

   /**
    * Gets the Seen Count Present tag.
    * @return if the Seen Count Present tag is set.
    */
   public boolean isSeenCountPresent() {

       return seenCountPresent;

   };

   /**
    * Sets the Seen Count Present tag.
    * @param value if the Seen Count Present tag is set.
    */
   protected void setSeenCountPresent(boolean value) {

       seenCountPresent = value;

   };

    /**
    * Gets the CRC Present tag.
    * @return if the CRC Present tag is set.
    */
   public boolean isCrcPresent() {

       return crcPresent;

   };

   /**
    * Sets the CRC Present tag.
    * @param value if the CRC Present tag is set.
    */
   protected void setCrcPresent(boolean value) {

       crcPresent = value;

   };

    /**
    * Gets the PCBits Present tag.
    * @return if the PCBits Present tag is set.
    */
   public boolean isPcBitsPresent() {

       return pcBitsPresent;

   };

    /**
    * Sets the PCBits Present tag.
    * @param value if the PCBits Present tag is set.
    */
   protected void setPcBitsPresent(boolean value) {

       pcBitsPresent = value;

   };

    /**
    * Gets the RfDopplerFrequency Present tag.
    * @return if the RfDopplerFrequency Present tag is set.
    */
   public boolean isRfDopplerFrequencyPresent() {

       return rfDopplerFrequencyPresent;

   };

    /**
    * Sets the RfDopplerFrequency Present tag.
    * @param value if the RfDopplerFrequency Present tag is set.
    */
   protected void setRfDopplerFrequencyPresent(boolean value) {

       rfDopplerFrequencyPresent = value;

   };

    /**
    * Gets the GpsCoordinates Present tag.
    * @return if the GpsCoordinates Present tag is set.
    */
   public boolean isGpsCoordinatesPresent() {

       return gpsCoordinatesPresent;

   };

   /**
    * Sets the GpsCoordinates Present tag.
    * @param value if the GpsCoordinates Present tag is set.
    */
   protected void setGpsCoordinatesPresent(boolean value) {

       gpsCoordinatesPresent = value;

   };

   /**
    * Gets the XPCWords Present tag.
    * @return if the XPCWords Present tag is set.
    */
   public boolean isXpcWordsPresent() {

       // This flag pairs with the xpc field, which holds an empty TagData when no XPC words were
       // returned.
       return xpcWordsPresent;

   };

    /**
    * Sets the XPCWords Present tag.
    * @param value The XPCWords Present tag.
    */
   protected void setXpcWordsPresent(boolean value) {

       xpcWordsPresent = value;

   };

   /**
    * Gets the TxPower Present tag.
    * @return The TxPower Present tag.
    */
   public boolean isTxPowerPresent() {

       return txPowerPresent;

   };

   /**
    * Sets the TxPower Present tag.
    * @param value The TxPower Present tag value to be set.
    */
   protected void setTxPowerPresent(boolean value) {

       txPowerPresent = value;

   };

}
