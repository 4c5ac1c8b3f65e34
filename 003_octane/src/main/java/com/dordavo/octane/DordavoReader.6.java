package com.dordavo.octane;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;
import org.llrp.ltk.generated.custom.enumerations.DordavoRequestedDataType;
import org.llrp.ltk.generated.custom.parameters.DordavoBeaconConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoHubConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoReaderTemperature;
import org.llrp.ltk.generated.custom.parameters.DordavoRequestedData;
import org.llrp.ltk.generated.custom.parameters.DordavoTiltConfiguration;
import org.llrp.ltk.generated.enumerations.C1G2StateUnawareAction;
import org.llrp.ltk.generated.enumerations.C1G2TruncateAction;
import org.llrp.ltk.generated.enumerations.GetReaderConfigRequestedData;
import org.llrp.ltk.generated.enumerations.ROSpecState;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.messages.ERROR_MESSAGE;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.parameters.AntennaProperties;
import org.llrp.ltk.generated.parameters.C1G2Filter;
import org.llrp.ltk.generated.parameters.C1G2TagInventoryMask;
import org.llrp.ltk.generated.parameters.C1G2TagInventoryStateUnawareFilterAction;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.GPIPortCurrentState;
import org.llrp.ltk.generated.parameters.GPOWriteData;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.net.LLRPConnection;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.UnsignedLong;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Represents an Dordavo RFID reader. Use to connect to a reader to gain RFID
 * data.
 */
public class DordavoReader implements LLRPEndpoint,
		KeepaliveTimeoutListener {

	LLRPConnection readerConnection;
	/**
	 * Timeout to use for receiving LLRP messages from the reader.
	 */
	int messageTimeout;
	FeatureSet readerCapabilities = null;
	
	/**
	 * Requests part of the reader configuration, optionally with Dordavo
	 * custom data.
	 */
	GET_READER_CONFIG_RESPONSE getReaderConfig(
		GetReaderConfigRequestedData requestedData,
		DordavoRequestedDataType dordavoRequestedData) throws OctaneSdkException
	{
		GET_READER_CONFIG msg = new GET_READER_CONFIG();
		msg.setMessageID(getUniqueMessageID());
		ERROR_MESSAGE msgErr = null;
		GET_READER_CONFIG_RESPONSE rsp = null;
		msg.setRequestedData(requestedData);
		msg.setAntennaID(new UnsignedShort(0));
		msg.setGPIPortNum(new UnsignedShort(0));
		msg.setGPOPortNum(new UnsignedShort(0));
		String msgType = "GET_READER_CONFIG";
		
		if (dordavoRequestedData != null)
		{
			DordavoRequestedData ird = new DordavoRequestedData();
			ird.setRequestedData(dordavoRequestedData);
			msg.addToCustomList(ird);
		}
		
		try
		{
			rsp = (GET_READER_CONFIG_RESPONSE) readerConnection.transact(
					msg, messageTimeout);
		} catch (TimeoutException e)
		{
			throwTimeoutException(msgType);
		}
		checkForNullReply(msgType, rsp, msgErr);
		checkLlrpReply(rsp.getLLRPStatus(), msgErr, msgType);
		return rsp;
	}
	
	/**
	 * Queries the settings currently applied to the reader.
	 */
	public Settings querySettings() throws OctaneSdkException {
		List<ROSpec> roSpecList = getRoSpecs().getROSpecList();

		GET_READER_CONFIG_RESPONSE configWithKeepAliveAndDordavoCustom =
			getReaderConfig(new GetReaderConfigRequestedData(8),
							new DordavoRequestedDataType(2000));

		GET_READER_CONFIG_RESPONSE configWithGPIInfo =
			getReaderConfig(new GetReaderConfigRequestedData(9), null);

		GET_READER_CONFIG_RESPONSE configWithGPOInfo =
			getReaderConfig(new GetReaderConfigRequestedData(10), null);

		GET_READER_CONFIG_RESPONSE configWithEventsReports =
			getReaderConfig(new GetReaderConfigRequestedData(11), null);
		
		validateReaderSettings(
				roSpecList,
				configWithKeepAliveAndDordavoCustom,
				configWithGPIInfo,
				configWithGPOInfo,
				configWithEventsReports);
		
		
		return 
				parseRoSpecAndConfig(
					roSpecList.get(0), 
					configWithKeepAliveAndDordavoCustom, 
					configWithGPIInfo, 
					configWithGPOInfo, 
					configWithEventsReports);
	}
	
	void validateReaderSettings(
		List<ROSpec> roSpecList, 
		GET_READER_CONFIG_RESPONSE config1, 
		GET_READER_CONFIG_RESPONSE config2, 
		GET_READER_CONFIG_RESPONSE config3, 
		GET_READER_CONFIG_RESPONSE config4) throws OctaneSdkException
	{
		// Validate that reader is configured
		if(roSpecList == null ||
			roSpecList.isEmpty() == true ||
			roSpecList.get(0) == null ||
			config1 == null || 
			config2 == null || 
			config3 == null || 
			config4 == null)
		{
			throw new OctaneSdkException("The reader has not been configured.");
		}
		
		// Validate id of roSpec; it is expected to be 14150.
		int roSpecId = roSpecList.get(0).getROSpecID().toInteger();
		String invalidConfigMsg = "The reader configuration is invalid.";
		if (roSpecId != 14150)
		{
			throw new OctaneSdkException(invalidConfigMsg);
		}
	}
	
	/**
	 * Set general purpose output values
	 * 
	 * @param port Port number for general purpose output
	 * @param portState Boolean value, Set true for HIGH or Set false for LOW. 
	 */
	public void setGpo(int port, boolean portState) throws OctaneSdkException
	{
		SET_READER_CONFIG src = new SET_READER_CONFIG();
		ERROR_MESSAGE msgErr = null;
		SET_READER_CONFIG_RESPONSE rsp;
		src.setMessageID(getUniqueMessageID());
		String msgType = "SET_READER_CONFIG";
		
		Bit set = new Bit(portState);
		GPOWriteData gp = new GPOWriteData();
		gp.setGPOData(set);
		gp.setGPOPortNumber(new UnsignedShort(port));
		
		List<GPOWriteData> gpolist = new ArrayList<GPOWriteData>();
		gpolist.add(gp);
		src.setResetToFactoryDefault(new Bit(0));
		
		src.setGPOWriteDataList(gpolist);
		
		try
		{
			rsp = (SET_READER_CONFIG_RESPONSE) readerConnection.transact(
					src, messageTimeout);
		} catch (TimeoutException timeoutEx)
		{
			throw new OctaneSdkException("OctaneSdk timeout exception: "
					+ timeoutEx.getMessage());
			
		}
		checkForNullReply(msgType, rsp, msgErr);
		StatusCode status = rsp.getLLRPStatus().getStatusCode();
		
		if(!status.equals(new StatusCode("M_Success")))
		{
			throw new OctaneSdkException(msgType+" failures");
		}
	}
	

	/**
	 * Requests current status of the reader.
	 */
	public Status queryStatus() throws OctaneSdkException {
		Status s = new Status();
		GET_READER_CONFIG_RESPONSE rsp = getReaderConfig();
		
		AntennaStatusGroup asg = new AntennaStatusGroup();
		for(AntennaProperties ap : rsp.getAntennaPropertiesList())
		{
			AntennaStatus as = new AntennaStatus();
			as.setConnected(ap.getAntennaConnected().toBoolean());
			as.setPortNumber(ap.getAntennaID().toShort());
			
			asg.Add(as);
		}
		
		s.setAntennaStatusGroup(asg);
		if(rsp.getGPIPortCurrentStateList()!=null)
		{
			GpiStatusGroup gsg = new GpiStatusGroup();
			for(GPIPortCurrentState gpst :rsp.getGPIPortCurrentStateList())
			{
				GpiStatus g = new GpiStatus();
				g.setPortNumber(gpst.getGPIPortNum().toShort());
				if(gpst.getState().toInteger()==1)
					g.setState(true);
				else
					g.setState(false);
				gsg.add(g);
			}
			s.setGpiStatusGroup(gsg);
		}
		
		
		s.setIsConnected(isConnected());
		
		// Get the Reader Temperature if it exists
		for(Custom c : rsp.getCustomList())
		{
			if(c instanceof DordavoReaderTemperature)
			{
				DordavoReaderTemperature t = (DordavoReaderTemperature )c;
				s.setTemperatureCelsius(t.getTemperature().toShort());
			}
		}
		
		// Get the Reader Tilt Sensor values if exists
		for(Custom c : rsp.getCustomList())
		{
			if(c instanceof DordavoTiltConfiguration)
			{
				DordavoTiltConfiguration t = (DordavoTiltConfiguration)c;
				TiltSensorValue tv = new TiltSensorValue();
				tv.setxAxis(t.getXAxis().toInteger());
				tv.setyAxis(t.getYAxis().toInteger());
				s.setTiltSensorValue(tv);
			}
		}
		
		// Get the Reader Hub status values
		AntennaHubStatusGroup ahsg = new AntennaHubStatusGroup();
		for(Custom c : rsp.getCustomList())
		{
			if(c instanceof DordavoHubConfiguration)
			{
				DordavoHubConfiguration t = (DordavoHubConfiguration)c;
				AntennaHubStatus ahs = new AntennaHubStatus();
				ahs.setHubId(t.getHubID().toShort());
				ahs.setConnected(HubConnectedStatus.valueOf(t.getConnected().intValue()));
				ahs.setFault(HubFaultStatus.valueOf(t.getFault().toInteger()));
				ahsg.add(ahs);
			}
		}
		s.setAntennaHubStatusGroup(ahsg);
		
		
		//	Checking Reader Singulating status
		s.setIsSingulating(false);
		List<ROSpec> rospecs = getRoSpecs().getROSpecList();
		if(rospecs.size()>0)
		{
			ROSpec rospec = rospecs.get(0);
			if(rospec.getCurrentState().equals(new ROSpecState(2)))
			{
				s.setIsSingulating(true);
			}
		}
		return s;
	}
	
	/**
	 * Set Custom configurations
	 * 
	 * @param c Custom configuration
	 */
	void setCustomConfig(Custom c, String msgType) throws OctaneSdkException
	{
		SET_READER_CONFIG src = new SET_READER_CONFIG();
		ERROR_MESSAGE msgErr = null;
		SET_READER_CONFIG_RESPONSE rsp;
		src.setMessageID(getUniqueMessageID());
		src.addToCustomList(c);
		src.setResetToFactoryDefault(new Bit(0));
		
		try {
			rsp = (SET_READER_CONFIG_RESPONSE) readerConnection.transact(src, messageTimeout);
		} catch (TimeoutException timeoutEx) {
			throw new OctaneSdkException("OctaneSdk timeout exception: "+ timeoutEx.getMessage());
		}
		
		checkForNullReply(msgType, rsp, msgErr);
		StatusCode status = rsp.getLLRPStatus().getStatusCode();
		
		if(!status.equals(new StatusCode("M_Success")))
		{
			throw new OctaneSdkException(msgType+" failures");
		}
	}
	
	/**
	 * Turn on Beacon light in the reader.
	 * @param durationMsec
	 */
	public void turnBeaconOn(long durationMsec) throws OctaneSdkException
	{
		DordavoBeaconConfiguration ib = new DordavoBeaconConfiguration();
		ib.setBeaconDurationSeconds(new UnsignedLong(durationMsec));
		ib.setBeaconState(new Bit(true));
		setCustomConfig(ib,"Turn Beacon On");
	}
	
	/**
	 * Turn off Beacon light inside the reader.
	 */
	public void turnBeaconOff() throws OctaneSdkException
	{
		DordavoBeaconConfiguration ib = new DordavoBeaconConfiguration();
		ib.setBeaconDurationSeconds(new UnsignedLong(0L));
		ib.setBeaconState(new Bit(false));
		setCustomConfig(ib,"Turn Beacon Off");
	}

	C1G2Filter[] getC1G2Filters(FilterSettings filterSettings)
			throws OctaneSdkException {
		C1G2Filter[] filters = null;

		if (filterSettings.getMode() == TagFilterMode.UseTagSelectFilters) {
			List<TagSelectFilter> tagSelectFilterList =
					filterSettings.getTagSelectFilterList();
			int maxNumSelectFiltersPerQuery = readerCapabilities.getMaxNumSelectFiltersPerQuery();
			int tagSelectFilterListSize = tagSelectFilterList.size();

			if (tagSelectFilterListSize > maxNumSelectFiltersPerQuery) {
				throw new OctaneSdkException(
						"Error parsing tag select filter list. " +
								String.format("The tag select filter list has %d filters, ",
										tagSelectFilterListSize) +
								String.format("which is more than the maximum " +
										"supported by the reader which is %d", maxNumSelectFiltersPerQuery));
			}

			filters = new C1G2Filter[tagSelectFilterListSize];

			for (int i = 0; i < tagSelectFilterList.size(); i++) {
				TagSelectFilter tagSelectFilter = tagSelectFilterList.get(i);

				filters[i] = new C1G2Filter();
				filters[i].setT(new C1G2TruncateAction(1));
				C1G2TagInventoryMask c1g2TagInventoryMaskFilter
						= new C1G2TagInventoryMask();
				c1g2TagInventoryMaskFilter
				.setMB(twoBitFieldFromInt(tagSelectFilter
						.getMemoryBank().getValue()));
				UnsignedShort bitPointerFilter =
						new UnsignedShort(tagSelectFilter.getBitPointer());
				c1g2TagInventoryMaskFilter.setPointer(bitPointerFilter);
				c1g2TagInventoryMaskFilter.setTagMask(new BitArray_HEX(
						tagSelectFilter.getTagMask()));
				filters[i].setC1G2TagInventoryMask(c1g2TagInventoryMaskFilter);

				if (tagSelectFilter.getBitCount() > 0) {
					filters[i].getC1G2TagInventoryMask().
							setTagMask(truncateTagMask(filters[i].getC1G2TagInventoryMask().getTagMask(),
									(int) tagSelectFilter.getBitCount()));
				}

				tagSelectFilter.getMatchingAction();
				tagSelectFilter.getNonMatchingAction();

				C1G2TagInventoryStateUnawareFilterAction c1g2TagInventoryStateUnawareFilterAction =
						new C1G2TagInventoryStateUnawareFilterAction();
				C1G2StateUnawareAction c1g2StateUnawareAction = new C1G2StateUnawareAction();
				c1g2StateUnawareAction.set(
						TagFilterStateUnawareAction.convertToC1G2StateUnawareAction(
								tagSelectFilter.getMatchingAction(), tagSelectFilter.getNonMatchingAction()));
				c1g2TagInventoryStateUnawareFilterAction.setAction(c1g2StateUnawareAction);
				filters[i].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterAction);
			}
		} else if (filterSettings.getMode()
				== TagFilterMode.Filter1AndFilter2 ||
				filterSettings.getMode() == TagFilterMode.Filter1OrFilter2) {
			filters = new C1G2Filter[2];

			filters[0] = new C1G2Filter();
			filters[1] = new C1G2Filter();
			C1G2TagInventoryMask c1g2TagInventoryMaskFilter1
					= new C1G2TagInventoryMask();
			c1g2TagInventoryMaskFilter1
					.setMB(twoBitFieldFromInt(filterSettings
							.getTagFilter1().getMemoryBank().getValue()));
			UnsignedShort bitPointerFilter1 =
					new UnsignedShort(filterSettings.getTagFilter1().getBitPointer());
			c1g2TagInventoryMaskFilter1.setPointer(bitPointerFilter1);
			c1g2TagInventoryMaskFilter1.setTagMask(new BitArray_HEX(
					filterSettings.getTagFilter1().getTagMask()));
			filters[0].setT(new C1G2TruncateAction(1));
			filters[0].setC1G2TagInventoryMask(c1g2TagInventoryMaskFilter1);

			C1G2TagInventoryMask c1g2TagInventoryMaskFilter2
					= new C1G2TagInventoryMask();
			c1g2TagInventoryMaskFilter2
					.setMB(twoBitFieldFromInt(filterSettings
							.getTagFilter2().getMemoryBank().getValue()));
			UnsignedShort bitPointerFilter2 =
					new UnsignedShort(filterSettings.getTagFilter2().getBitPointer());
			c1g2TagInventoryMaskFilter2.setPointer(bitPointerFilter2);
			c1g2TagInventoryMaskFilter2.setTagMask(new BitArray_HEX(
					filterSettings.getTagFilter2().getTagMask()));
			filters[1].setT(new C1G2TruncateAction(1));
			filters[1].setC1G2TagInventoryMask(c1g2TagInventoryMaskFilter2);

			if (filterSettings.getTagFilter1().getBitCount() > 0) {
				filters[0].getC1G2TagInventoryMask()
						.setTagMask(truncateTagMask(filters[0]
								.getC1G2TagInventoryMask().getTagMask(), (int)
								filterSettings.getTagFilter1().getBitCount()));
			}

			if (filterSettings.getTagFilter2().getBitCount() > 0) {
				filters[1].getC1G2TagInventoryMask()
						.setTagMask(truncateTagMask(filters[1]
								.getC1G2TagInventoryMask().getTagMask(), (int)
								filterSettings.getTagFilter2().getBitCount()));
			}
			C1G2StateUnawareAction c1g2tateUnawareAction;
			C1G2TagInventoryStateUnawareFilterAction c1g2TagInventoryStateUnawareFilterAction = new C1G2TagInventoryStateUnawareFilterAction();
			if (filterSettings.getTagFilter1().getFilterOp() == TagFilterOp.Match) {
				c1g2tateUnawareAction = new C1G2StateUnawareAction();
				c1g2tateUnawareAction.set(0);
				c1g2TagInventoryStateUnawareFilterAction.setAction(c1g2tateUnawareAction);
				filters[0].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterAction);
			} else {
				c1g2tateUnawareAction = new C1G2StateUnawareAction();
				c1g2tateUnawareAction.set(4);
				c1g2TagInventoryStateUnawareFilterAction.setAction(c1g2tateUnawareAction);
				filters[0].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterAction);
			}
			C1G2TagInventoryStateUnawareFilterAction c1g2TagInventoryStateUnawareFilterActionFilter2 = new C1G2TagInventoryStateUnawareFilterAction();
			if (filterSettings.getMode() == TagFilterMode.Filter1AndFilter2) {
				if (filterSettings.getTagFilter2().getFilterOp() == TagFilterOp.Match) {
					c1g2tateUnawareAction = new C1G2StateUnawareAction();
					c1g2tateUnawareAction.set(2);
					c1g2TagInventoryStateUnawareFilterActionFilter2.setAction(c1g2tateUnawareAction);
					filters[1].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterActionFilter2);
				} else {
					c1g2tateUnawareAction = new C1G2StateUnawareAction();
					c1g2tateUnawareAction.set(3);
					c1g2TagInventoryStateUnawareFilterActionFilter2.setAction(c1g2tateUnawareAction);
					filters[1].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterActionFilter2);
				}
			} else if (filterSettings.getMode() == TagFilterMode.Filter1OrFilter2) {
				if (filterSettings.getTagFilter2().getFilterOp() == TagFilterOp.Match) {
					c1g2tateUnawareAction = new C1G2StateUnawareAction();
					c1g2tateUnawareAction.set(1);
					c1g2TagInventoryStateUnawareFilterActionFilter2.setAction(c1g2tateUnawareAction);
					filters[1].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterActionFilter2);
				} else {
					c1g2tateUnawareAction = new C1G2StateUnawareAction();
					c1g2tateUnawareAction.set(2);
					c1g2TagInventoryStateUnawareFilterActionFilter2.setAction(c1g2tateUnawareAction);
					filters[1].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterActionFilter2);
				}
			}
		} else if (filterSettings.getMode() != TagFilterMode.None) {
			filters = new C1G2Filter[1];

			filters[0] = new C1G2Filter();

			C1G2TagInventoryMask c1g2TagInventoryMask =
					new C1G2TagInventoryMask();
			C1G2TagInventoryStateUnawareFilterAction
			c1g2TagInventoryStateUnawareFilterAction =
			new C1G2TagInventoryStateUnawareFilterAction();

			filters[0].setC1G2TagInventoryMask(c1g2TagInventoryMask);
			filters[0].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterAction);

			TagFilter enabledFilter;
			if (filterSettings.getMode() == TagFilterMode.OnlyFilter1) {
				enabledFilter = filterSettings.getTagFilter1();
			}
			else {
				enabledFilter = filterSettings.getTagFilter2();
			}

			c1g2TagInventoryMask.setMB(twoBitFieldFromInt(
					enabledFilter.getMemoryBank().getValue()));

			UnsignedShort bitPointerFilter = new UnsignedShort(
					enabledFilter.getBitPointer());
			c1g2TagInventoryMask.setPointer(bitPointerFilter);

			BitArray_HEX b = new BitArray_HEX(
					enabledFilter.getTagMask());

			c1g2TagInventoryMask.setTagMask(b);
			filters[0].setC1G2TagInventoryMask(c1g2TagInventoryMask);

			filters[0].setT(new C1G2TruncateAction(1));

			if (enabledFilter.getBitCount() > 0) {
				filters[0].getC1G2TagInventoryMask().setTagMask(truncateTagMask(
						filters[0].getC1G2TagInventoryMask().getTagMask(),
						(int) enabledFilter.getBitCount()));
			}

			if (enabledFilter.getFilterOp() == TagFilterOp.Match) {
				C1G2StateUnawareAction c1g2tateUnawareAction = new C1G2StateUnawareAction();
				c1g2tateUnawareAction.set(0);
				c1g2TagInventoryStateUnawareFilterAction.setAction(c1g2tateUnawareAction);
				filters[0].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterAction);
			} else {
				C1G2StateUnawareAction c1g2tateUnawareAction = new C1G2StateUnawareAction();
				c1g2tateUnawareAction.set(4);
				c1g2TagInventoryStateUnawareFilterAction.setAction(c1g2tateUnawareAction);
				filters[0].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterAction);
			}
		}
		
		return filters;
	}
}
