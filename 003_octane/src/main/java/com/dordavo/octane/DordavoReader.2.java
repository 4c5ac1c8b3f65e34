package com.dordavo.octane;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.custom.enumerations.DordavoGPSCoordinatesMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoOptimizedReadMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoPeakRSSIMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoRFDopplerFrequencyMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoRFPhaseAngleMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoSerializedTIDMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoTxPowerReportingModeEnum;
import org.llrp.ltk.generated.custom.enumerations.DordavoXPCWordsMode;
import org.llrp.ltk.generated.custom.messages.DORDAVO_SAVE_SETTINGS;
import org.llrp.ltk.generated.custom.messages.DORDAVO_SAVE_SETTINGS_RESPONSE;
import org.llrp.ltk.generated.custom.parameters.DordavoEnableGPSCoordinates;
import org.llrp.ltk.generated.custom.parameters.DordavoEnableOptimizedRead;
import org.llrp.ltk.generated.custom.parameters.DordavoEnablePeakRSSI;
import org.llrp.ltk.generated.custom.parameters.DordavoEnableRFDopplerFrequency;
import org.llrp.ltk.generated.custom.parameters.DordavoEnableRFPhaseAngle;
import org.llrp.ltk.generated.custom.parameters.DordavoEnableSerializedTID;
import org.llrp.ltk.generated.custom.parameters.DordavoEnableTxPower;
import org.llrp.ltk.generated.custom.parameters.DordavoEnableXPCWords;
import org.llrp.ltk.generated.custom.parameters.DordavoTagReportContentSelector;
import org.llrp.ltk.generated.enumerations.ROReportTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecStartTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecState;
import org.llrp.ltk.generated.enumerations.ROSpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.interfaces.SpecParameter;
import org.llrp.ltk.generated.messages.ADD_ROSPEC;
import org.llrp.ltk.generated.messages.ADD_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.DELETE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.DELETE_ROSPEC;
import org.llrp.ltk.generated.messages.ERROR_MESSAGE;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.parameters.C1G2EPCMemorySelector;
import org.llrp.ltk.generated.parameters.C1G2Read;
import org.llrp.ltk.generated.parameters.GPITriggerValue;
import org.llrp.ltk.generated.parameters.PeriodicTriggerValue;
import org.llrp.ltk.generated.parameters.ROBoundarySpec;
import org.llrp.ltk.generated.parameters.ROReportSpec;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.generated.parameters.ROSpecStartTrigger;
import org.llrp.ltk.generated.parameters.ROSpecStopTrigger;
import org.llrp.ltk.generated.parameters.TagReportContentSelector;
import org.llrp.ltk.generated.parameters.UTCTimestamp;
import org.llrp.ltk.net.LLRPConnection;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedLong_DATETIME;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoReader implements LLRPEndpoint, KeepaliveTimeoutListener
{
	// Internal variables used for asynchronous LLRP operations.
	private final ConcurrentHashMap<Integer, TagData> outstandingAuthenticateRequests = new ConcurrentHashMap<Integer, TagData>();
	
	// The LLRPConnection for this object (if connected), null otherwise.
	LLRPConnection readerConnection;
		
	// The LLRP request timeout.
	int messageTimeout;
	
	KeepaliveTimer keepaliveTimer;
	
	/**
	 * Applies the provided settings to the reader, optionally resetting to factory defaults before applying the settings.
	 *
	 * @param setReaderConfigMessage the config message to apply to the reader
	 * @param addROSpecMessage the add-rospec message to apply to the reader
	 * @param resetToFactorySettings true to reset the reader before applying the settings
	 * @throws OctaneSdkException if an error occurs applying the settings to the reader
	 */
	private void applySettingsWithOptionalFactoryReset(SET_READER_CONFIG setReaderConfigMessage, ADD_ROSPEC addROSpecMessage, boolean resetToFactorySettings) throws OctaneSdkException {
		// Make sure we're connected first.
		if (null != readerConnection) {
			// Stop the keepalive timer while we reconfigure the reader
			this.keepaliveTimer.stop();
			
			if (resetToFactorySettings) {
				resetToFactoryDefaults();
			}
			
			// Drop any pending authenticate requests.
			outstandingAuthenticateRequests.clear();
			
			deleteRoSpecs();
			deleteAccessSpecs();
						
			enableDordavoExtensions();
			
			setReaderConfig(setReaderConfigMessage);			
			addRoSpec(addROSpecMessage);
			enableRoSpec();
		}
		else {
			String msg = "You must connect to the reader before configuring it.";
			throw new OctaneSdkException(msg);
		}
	}
	
	/**
	 * Applies the provided settings to the reader
	 * @param settings The settings to apply to the reader.
	 * @throws OctaneSdkException
	 */
	public void applySettings(Settings settings) throws OctaneSdkException {
		applySettings(buildSetReaderConfigMessage(settings), buildAddROSpecMessage(settings));
	}

	/**
	 * Applies the provided settings to the reader without first resetting it to factory defaults.
	 * @param settings The settings to apply to the reader.
	 * @throws OctaneSdkException
	 */
	public void applySettingsWithoutFactoryReset(Settings settings) throws OctaneSdkException {
		applySettingsWithoutFactoryReset(buildSetReaderConfigMessage(settings), buildAddROSpecMessage(settings));
	}

	
	/**
	 * Make the current reader config persistent.
	 *
	 * @throws OctaneSdkException
	 */
	public void saveSettings() throws OctaneSdkException {
		try {
			DORDAVO_SAVE_SETTINGS dordavoSaveSettings = new DORDAVO_SAVE_SETTINGS();
			dordavoSaveSettings.setMessageID(getUniqueMessageID());
			dordavoSaveSettings.setSaveConfiguration(new Bit(1));
			
			LLRPMessage response = readerConnection.transact(dordavoSaveSettings, 10000);
			
			StatusCode status = ((DORDAVO_SAVE_SETTINGS_RESPONSE)response).getLLRPStatus().getStatusCode();
			
			if (!status.equals(new StatusCode("M_Success")))
				throw new OctaneSdkException("error executing save settings command");
		}
		catch (TimeoutException timeoutEx) {
			throw new OctaneSdkException("OctaneSdk timeout exception: " + timeoutEx.getMessage());
		}
		catch (Exception ex) {
			throw new OctaneSdkException("OctaneSdk exception: " + ex.getMessage());
		}
	}
	
	/**
	 * Reset to factory settings.
	 */
	void resetToFactoryDefaults() throws OctaneSdkException {
    	LLRPMessage rsp;
    	ERROR_MESSAGE msgErr = null;
    	
    	SET_READER_CONFIG msg = new SET_READER_CONFIG();
    	msg.setMessageID(getUniqueMessageID());
    	msg.setResetToFactoryDefault(new Bit(true));
    	
    	String msgType = "Reset to factory defaults";
    	
        try {
        	rsp = readerConnection.transact(msg, messageTimeout);
        }
        catch (TimeoutException timeoutEx) {
			throw new OctaneSdkException("OctaneSdk timeout exception: " + timeoutEx.getMessage());
        }
        
        // Throws an exception if we got a null reply from the reader.
        checkForNullReply(msgType, rsp, msgErr);
        
    	StatusCode status = ((SET_READER_CONFIG_RESPONSE)rsp).getLLRPStatus().getStatusCode();
		
		if (!status.equals(new StatusCode("M_Success")))        		
        	throw new OctaneSdkException(msgType + " failures");
	}
	
	/**
	 * Deletes all ROSpecs
	 * @throws OctaneSdkException
	 */
	void deleteRoSpecs() throws OctaneSdkException {
		LLRPMessage rsp;
    	ERROR_MESSAGE msgErr = null;
    	
    	DELETE_ROSPEC msg = new DELETE_ROSPEC();
    	msg.setMessageID(getUniqueMessageID());
    	msg.setROSpecID(new UnsignedInteger(0));
    	
    	String msgType = "DELETE_ROSPEC";
    	
        try {
        	rsp = readerConnection.transact(msg, messageTimeout);
        }
        catch (TimeoutException timeoutEx) {
			throw new OctaneSdkException("OctaneSdk timeout exception: " + timeoutEx.getMessage());
        }
        
        // Throws an exception if we got a null reply from the reader.
        checkForNullReply(msgType, rsp, msgErr);
	}
	
	/**
	 * Deletes all AccessSpecs
	 * @throws OctaneSdkException
	 */
	void deleteAccessSpecs() throws OctaneSdkException {
		LLRPMessage rsp;
    	ERROR_MESSAGE msgErr = null;
    	
    	DELETE_ACCESSSPEC msg = new DELETE_ACCESSSPEC();
    	msg.setMessageID(getUniqueMessageID());
    	msg.setAccessSpecID(new UnsignedInteger(0));
    	
    	String msgType = "DELETE_ACCESSSPEC";
    	
        try {
        	rsp = readerConnection.transact(msg, messageTimeout);
        }
        catch (TimeoutException timeoutEx) {
			throw new OctaneSdkException("OctaneSdk timeout exception: " + timeoutEx.getMessage());
        }
        
        // Throws an exception if we got a null reply from the reader.
        checkForNullReply(msgType, rsp, msgErr);
	}

	/**
	 * Adds the RoSpec to the reader.
	 * @param addRoSpec
	 * @throws OctaneSdkException
	 */
	void addRoSpec(ADD_ROSPEC addRoSpec) throws OctaneSdkException {
		LLRPMessage rsp = null;
		String msgType = "ADD_ROSPEC";
		
        try {
        	rsp = readerConnection.transact(addRoSpec, messageTimeout);
        }
        catch (TimeoutException timeoutException) {
        	throwTimeoutException(msgType);
        }
        
		ERROR_MESSAGE msgErr = null;
        
        // Throws an exception if we got a null reply from the reader.
        checkForNullReply(msgType, rsp, msgErr);
        
    	StatusCode status = ((ADD_ROSPEC_RESPONSE)rsp).getLLRPStatus().getStatusCode();

		if (!status.equals(new StatusCode("M_Success"))) {
        	try {
            	String llrMessage = rsp.toXMLString();
    			throw new OctaneSdkException("OctaneSdk exception: " + llrMessage);    			        	    	        		        		
        	}
        	catch (InvalidLLRPMessageException invalidLLRPMessageEx) {
    			throw new OctaneSdkException("OctaneSdk exception: " + invalidLLRPMessageEx.getMessage());
        	}
		}
	}
    	        		        	    	        		
	/**
	 * Adds a new ROSpec to the reader based on the provided configuration settings.
	 * @param config The settings to apply to the new ROSpec.
	 * @throws OctaneSdkException
	 */
	void addRoSpec(Settings config) throws OctaneSdkException {
		addRoSpec(buildAddROSpecMessage(config));
	}
	
	/**
	 * Builds a new ROSpec message to the reader based on the provided configuration settings.
	 * @param config The settings to apply to the new ROSpec.
	 * @throws OctaneSdkException
	 */
	public ADD_ROSPEC buildAddROSpecMessage(Settings config) throws OctaneSdkException {
		ADD_ROSPEC addRoSpec = new ADD_ROSPEC();
    	
        ROSpec roSpec = new ROSpec();
        
        // Clear any past authenticate requests.
        this.outstandingAuthenticateRequests.clear();

        ROSpecState currentState = new ROSpecState();
        currentState.set(0); // Disabled.                
        roSpec.setCurrentState(currentState);
        roSpec.setPriority(new UnsignedByte(0));
        
        UnsignedInteger roSpecId = new UnsignedInteger(14150);
        roSpec.setROSpecID(roSpecId);
        
        // Set the message ID.
        addRoSpec.setMessageID(getUniqueMessageID());

        ROBoundarySpec roBoundarySpec = new ROBoundarySpec();        
        
        ROSpecStartTrigger roSpecStartTrigger = new ROSpecStartTrigger();
                
        //
        // Set the RO start trigger.
        //
        if (config.getAutoStart().getMode() == AutoStartMode.GpiTrigger) {
        	GPITriggerValue gpiStartTrigger = new GPITriggerValue();
        	gpiStartTrigger.setGPIPortNum(new UnsignedShort(config.getAutoStart().getGpiPortNumber()));
        	gpiStartTrigger.setGPIEvent(new Bit(config.getAutoStart().getGpiLevel()));
            gpiStartTrigger.setTimeout(new UnsignedInteger(0));
            roSpecStartTrigger.setGPITriggerValue(gpiStartTrigger);
            roSpecStartTrigger.setROSpecStartTriggerType(new ROSpecStartTriggerType(3));
        }
        else if (config.getAutoStart().getMode() == AutoStartMode.Periodic) {
        	PeriodicTriggerValue periodicTrigger = new PeriodicTriggerValue();
            periodicTrigger.setOffset(new UnsignedInteger(config.getAutoStart().getFirstDelayInMs()));
            periodicTrigger.setPeriod(new UnsignedInteger(config.getAutoStart().getPeriodInMs()));
            
            if( config.getAutoStart().getUtcTimestamp() != 0 ){
	            UTCTimestamp utcTimestamp = new UTCTimestamp();
	            utcTimestamp.setMicroseconds(new UnsignedLong_DATETIME(config.getAutoStart().getUtcTimestamp()));
	            periodicTrigger.setUTCTimestamp(utcTimestamp);
            }
            
            roSpecStartTrigger.setPeriodicTriggerValue(periodicTrigger);
            roSpecStartTrigger.setROSpecStartTriggerType(new ROSpecStartTriggerType(2));
        }
        else if (config.getAutoStart().getMode() == AutoStartMode.Immediate) {
        	ROSpecStartTriggerType roSpecStartTriggerType = new ROSpecStartTriggerType(1);
            roSpecStartTrigger.setROSpecStartTriggerType(roSpecStartTriggerType);
        }
        else { // None
        	ROSpecStartTriggerType roSpecStartTriggerType = new ROSpecStartTriggerType(0);
            roSpecStartTrigger.setROSpecStartTriggerType(roSpecStartTriggerType);
        }
                    
        //
        // Set the RO stop trigger.
        //
        ROSpecStopTrigger roSpecStopTrigger = new ROSpecStopTrigger();
        
        if (config.getAutoStop().getMode() == AutoStopMode.Duration) {
        	roSpecStopTrigger.setDurationTriggerValue(new UnsignedInteger(config.getAutoStop().getDurationInMs()));
            roSpecStopTrigger.setROSpecStopTriggerType(new ROSpecStopTriggerType(1));            
        }
        else if (config.getAutoStop().getMode() == AutoStopMode.GpiTrigger) {
        	GPITriggerValue gpiStopTrigger = new GPITriggerValue();
        	gpiStopTrigger.setGPIPortNum(new UnsignedShort(config.getAutoStop().getGpiPortNumber()));
        	gpiStopTrigger.setGPIEvent(new Bit(config.getAutoStop().getGpiLevel()));
        	gpiStopTrigger.setTimeout(new UnsignedInteger(config.getAutoStop().getTimeout()));
        	
            roSpecStopTrigger.setGPITriggerValue(gpiStopTrigger);
            roSpecStopTrigger.setDurationTriggerValue(new UnsignedInteger(0));
            roSpecStopTrigger.setROSpecStopTriggerType(new ROSpecStopTriggerType(2));
        }
        else { // None.
        	ROSpecStopTriggerType roSpecStopTriggerType = new ROSpecStopTriggerType(0);
            roSpecStopTrigger.setROSpecStopTriggerType(roSpecStopTriggerType);
            roSpecStopTrigger.setDurationTriggerValue(new UnsignedInteger(0));
        }

        // Add the AI or spatial spec.
        roSpec.addToSpecParameterList(getSpecParameter(config));

        
        AddDordavoLoopSpec(config, roSpec);
        
        ROReportSpec roReportSpec = new ROReportSpec();
        ReportConfig reportConfig = config.getReport();
        
        // Set the number of reports to be sent.
        if (reportConfig.getMode() == ReportMode.Individual) {
            roReportSpec.setROReportTrigger(new ROReportTriggerType(2));
            roReportSpec.setN(new UnsignedShort(1));
        }
        else if (reportConfig.getMode() == ReportMode.BatchAfterStop) {
            roReportSpec.setROReportTrigger(new ROReportTriggerType(2));
            roReportSpec.setN(new UnsignedShort(0));
        }
        else if (reportConfig.getMode() == ReportMode.WaitForQuery) {
            roReportSpec.setROReportTrigger(new ROReportTriggerType(0));
            roReportSpec.setN(new UnsignedShort(0));
        }
        
        TagReportContentSelector tagReportContentSelector = new TagReportContentSelector();

        //
        // Enable the required report fields.
        //
        tagReportContentSelector.setEnableAccessSpecID(new Bit(true));
        tagReportContentSelector.setEnableAntennaID(new Bit(reportConfig.getIncludeAntennaPortNumber()));
        tagReportContentSelector.setEnableChannelIndex(new Bit(reportConfig.getIncludeChannel()));
        tagReportContentSelector.setEnableFirstSeenTimestamp(new Bit(reportConfig.getIncludeFirstSeenTime()));
        tagReportContentSelector.setEnableLastSeenTimestamp(new Bit(reportConfig.getIncludeLastSeenTime()));

        // Only set PC and CRC if one or both is requested.
        if (reportConfig.getIncludeCrc() != null && reportConfig.getIncludeCrc() ||
        	reportConfig.getIncludePcBits() != null && reportConfig.getIncludePcBits())	{
            C1G2EPCMemorySelector memSel = new C1G2EPCMemorySelector();
            memSel.setEnableCRC(new Bit(reportConfig.getIncludeCrc() != null && reportConfig.getIncludeCrc()));
            memSel.setEnablePCBits(new Bit(reportConfig.getIncludePcBits() != null && reportConfig.getIncludePcBits()));
            tagReportContentSelector.addToAirProtocolEPCMemorySelectorList(memSel);
        }

        tagReportContentSelector.setEnableInventoryParameterSpecID(new Bit(false));
        tagReportContentSelector.setEnablePeakRSSI(new Bit(false));
        tagReportContentSelector.setEnableROSpecID(new Bit(false));
        tagReportContentSelector.setEnableSpecIndex(new Bit(false));
        tagReportContentSelector.setEnableTagSeenCount(new Bit(reportConfig.getIncludeSeenCount()));    

        roReportSpec.setTagReportContentSelector(tagReportContentSelector);
        
        //
        // Set the Dordavo custom tag report content selector.
        //
        DordavoTagReportContentSelector contentSelector = new DordavoTagReportContentSelector();
        
        if (reportConfig.getIncludeFastId() != null && reportConfig.getIncludeFastId()) {
        	DordavoEnableSerializedTID dordavoEnableSerializedTID = new DordavoEnableSerializedTID();
        	dordavoEnableSerializedTID.setSerializedTIDMode(new DordavoSerializedTIDMode(1));
        	contentSelector.setDordavoEnableSerializedTID(dordavoEnableSerializedTID);
        }

        if (reportConfig.getIncludeDopplerFrequency() != null && reportConfig.getIncludeDopplerFrequency()) {
        	DordavoEnableRFDopplerFrequency dordavoEnableRFDopplerFrequency = new DordavoEnableRFDopplerFrequency();
        	dordavoEnableRFDopplerFrequency.setRFDopplerFrequencyMode(new DordavoRFDopplerFrequencyMode(1));
        	contentSelector.setDordavoEnableRFDopplerFrequency(dordavoEnableRFDopplerFrequency);
        }
        
        if (reportConfig.getIncludePhaseAngle() != null && reportConfig.getIncludePhaseAngle()) {
        	DordavoEnableRFPhaseAngle dordavoEnableRFPhaseAngle = new DordavoEnableRFPhaseAngle();
        	dordavoEnableRFPhaseAngle.setRFPhaseAngleMode(new DordavoRFPhaseAngleMode(1));
        	contentSelector.setDordavoEnableRFPhaseAngle(dordavoEnableRFPhaseAngle);
        }

        if (reportConfig.getIncludePeakRssi() != null && reportConfig.getIncludePeakRssi()) {
        	DordavoEnablePeakRSSI dordavoEnablePeakRSSI = new DordavoEnablePeakRSSI();
        	dordavoEnablePeakRSSI.setPeakRSSIMode(new DordavoPeakRSSIMode(1));
        	contentSelector.setDordavoEnablePeakRSSI(dordavoEnablePeakRSSI);
        }
        
        if (reportConfig.getIncludeTxPower() != null && reportConfig.getIncludeTxPower()) {
        	DordavoEnableTxPower dordavoEnableTxPower = new DordavoEnableTxPower();
        	dordavoEnableTxPower.setTxPowerReportingMode(new DordavoTxPowerReportingModeEnum(1));
        	contentSelector.setDordavoEnableTxPower(dordavoEnableTxPower);
        }
        
        if (reportConfig.getOptimizedReadOps() != null) {            
            if (reportConfig.getOptimizedReadOps().size() > 2) {
                throw new OctaneSdkException("A maximum of two optimized read operations may be specified.");
            }

            if (reportConfig.getOptimizedReadOps().size() > 0) {
                List<TagReadOp> ops = reportConfig.getOptimizedReadOps();
                
                C1G2Read[] c1g2Ops = new C1G2Read[ops.size()];

                DordavoEnableOptimizedRead dordavoEnableOptimizedRead = new DordavoEnableOptimizedRead();
                dordavoEnableOptimizedRead.setOptimizedReadMode(new DordavoOptimizedReadMode(1));

                short index = 0;
                for (TagReadOp op : ops) {
                	c1g2Ops[index] = new C1G2Read();
                	c1g2Ops[index].setAccessPassword(new UnsignedInteger(op.getAccessPassword().toDoubleWord()));
                	c1g2Ops[index].setMB(twoBitFieldFromInt(op.getMemoryBank().getValue()));                
                	c1g2Ops[index].setOpSpecID(new UnsignedShort(op.Id));
                	c1g2Ops[index].setWordPointer(new UnsignedShort(op.getWordPointer()));
                	c1g2Ops[index].setWordCount(new UnsignedShort(op.getWordCount()));

                    dordavoEnableOptimizedRead.addToC1G2ReadList(c1g2Ops[index]);

                    index++;
                }

                contentSelector.setDordavoEnableOptimizedRead(dordavoEnableOptimizedRead);
            }
        }
        
        if (reportConfig.getIncludeGpsCoordinates() != null && reportConfig.getIncludeGpsCoordinates()) {
        	DordavoEnableGPSCoordinates dordavoEnableGPSCoordinates = new DordavoEnableGPSCoordinates();
        	dordavoEnableGPSCoordinates.setGPSCoordinatesMode(new DordavoGPSCoordinatesMode(1));
        	contentSelector.setDordavoEnableGPSCoordinates(dordavoEnableGPSCoordinates);
        }
        
        if (reportConfig.getIncludeXpcWords() != null && reportConfig.getIncludeXpcWords()) {
        	DordavoEnableXPCWords dordavoEnableXPCWords = new DordavoEnableXPCWords();
        	dordavoEnableXPCWords.setXPCWordsMode(new DordavoXPCWordsMode(1));
        	contentSelector.setDordavoEnableXPCWords(dordavoEnableXPCWords);
        }
        
        // If something has been enabled, add the content selector to the report.
        if (contentSelector.getDordavoEnableGPSCoordinates() != null ||
            contentSelector.getDordavoEnableOptimizedRead() != null ||
            contentSelector.getDordavoEnablePeakRSSI() != null ||
            contentSelector.getDordavoEnableRFDopplerFrequency() != null ||
            contentSelector.getDordavoEnableRFPhaseAngle() != null ||
            contentSelector.getDordavoEnableSerializedTID() != null ||
            contentSelector.getDordavoEnableTxPower() != null ||
            contentSelector.getDordavoEnableXPCWords() != null) {
        	roReportSpec.addToCustomList(contentSelector);
        }
        
        // Attach the triggers and the report spec.
        roBoundarySpec.setROSpecStartTrigger(roSpecStartTrigger);
        roBoundarySpec.setROSpecStopTrigger(roSpecStopTrigger);
        
        roSpec.setROBoundarySpec(roBoundarySpec);
        roSpec.setROReportSpec(roReportSpec);
        
        addRoSpec.setROSpec(roSpec);
                
        return addRoSpec;
	}
	
	/**
	 * Gets a spatial or AI spec as appropriate for this reader type
	 * @param config The settings to use for the spec generation.
	 * @throws OctaneSdkException
	 */
	SpecParameter getSpecParameter(Settings config) throws OctaneSdkException {
		SpecParameter outputSpec = null;
		
        if (isSpatialReader()) {                
        	outputSpec = getSpatialSpecParameter(config);
        }
        else {       
            outputSpec = getAiSpec(config); 
        }
        
        return outputSpec;
	}	
}
