package com.dordavo.octane;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;
import org.llrp.ltk.generated.custom.enumerations.DordavoAdvancedGPOMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoDirectionDiagnosticReportLevel;
import org.llrp.ltk.generated.custom.enumerations.DordavoDirectionFieldOfView;
import org.llrp.ltk.generated.custom.enumerations.DordavoDirectionRFMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoLinkMonitorMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoRequestedDataType;
import org.llrp.ltk.generated.custom.parameters.DordavoAdvancedGPOConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoAntennaConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoAntennaEventConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoDISpec;
import org.llrp.ltk.generated.custom.parameters.DordavoDirectionReporting;
import org.llrp.ltk.generated.custom.parameters.DordavoDisabledAntennas;
import org.llrp.ltk.generated.custom.parameters.DordavoFixedFrequencyList;
import org.llrp.ltk.generated.custom.parameters.DordavoGPIDebounceConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoLISpec;
import org.llrp.ltk.generated.custom.parameters.DordavoLinkMonitorConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoLocationAlgorithmControl;
import org.llrp.ltk.generated.custom.parameters.DordavoLocationReporting;
import org.llrp.ltk.generated.custom.parameters.DordavoPlacementConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoPolarizationControl;
import org.llrp.ltk.generated.enumerations.GPIPortState;
import org.llrp.ltk.generated.enumerations.GetReaderConfigRequestedData;
import org.llrp.ltk.generated.enumerations.KeepaliveTriggerType;
import org.llrp.ltk.generated.enumerations.NotificationEventType;
import org.llrp.ltk.generated.enumerations.ROReportTriggerType;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.messages.ERROR_MESSAGE;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.C1G2InventoryCommand;
import org.llrp.ltk.generated.parameters.EventNotificationState;
import org.llrp.ltk.generated.parameters.EventsAndReports;
import org.llrp.ltk.generated.parameters.GPIPortCurrentState;
import org.llrp.ltk.generated.parameters.KeepaliveSpec;
import org.llrp.ltk.generated.parameters.ROReportSpec;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationSpec;
import org.llrp.ltk.generated.parameters.TagReportContentSelector;
import org.llrp.ltk.net.LLRPConnection;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.SignedInteger;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedIntegerArray;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;

public class DordavoReader implements LLRPEndpoint, KeepaliveTimeoutListener {

    FeatureSet readerCapabilities = null;


    // The universal antenna ID covers all antenna configurations.
    private static final UnsignedShort UNIVERSAL_ANTENNA_ID = new UnsignedShort(0);


    // Connection to the actual reader.
    LLRPConnection readerConnection;
    // Timeout of synchronous transactions, specified in milliseconds
    int messageTimeout;
    // Timer that watches for missing keepalives. It is started, stopped
    // and updated as the keepalive configuration changes.
    KeepaliveTimer keepaliveTimer;


    private void parseLISpec(Settings settings, DordavoLISpec lispec) throws OctaneSdkException {

        settings.getSpatialConfig().setMode(SpatialMode.Location);
        LocationConfig locationConfig = settings.getSpatialConfig().getLocation();

        DordavoDisabledAntennas dordavoDisabledAntennas = null == lispec.getDordavoLocationConfig() ? null
                : lispec.getDordavoLocationConfig().getDordavoDisabledAntennas();
        if (null != dordavoDisabledAntennas) {
            short[] disabledAntennaArray = dordavoDisabledAntennas.getAntennaIDs().toShortArray();
            locationConfig.setDisabledAntennaList(disabledAntennaArray);
        }

        if (null != lispec.getDordavoLocationConfig()) {
            locationConfig.setComputeWindowSeconds(lispec.getDordavoLocationConfig().getComputeWindowSeconds().toShort());
            locationConfig.setTagAgeIntervalSeconds(lispec.getDordavoLocationConfig().getTagAgeIntervalSeconds().toShort());
            locationConfig.setUpdateIntervalSeconds(lispec.getDordavoLocationConfig().getUpdateIntervalSeconds().toShort());

            locationConfig.getLocationAlgorithmControlList().clear();
            DordavoLocationAlgorithmControl ilac = lispec.getDordavoLocationConfig().getDordavoLocationAlgorithmControl();

            if(null != ilac){
                UnsignedIntegerArray controlArray = ilac.getControlData();
                for(int x = 0 ; x < controlArray.size() ; x++){
                    locationConfig.getLocationAlgorithmControlList().add(controlArray.get(x).intValue());
                }
            }
        }

        if (null != lispec.getDordavoC1G2LocationConfig()) {
            // Set the reader mode on the location config to settings, if it exists
            int modeIndex = lispec.getDordavoC1G2LocationConfig().getModeIndex().intValue();
            if (ReaderMode.contains(modeIndex)) {
                settings.setReaderMode(ReaderMode.valueOf(modeIndex));
            }

            settings.setRfMode(modeIndex);

            settings.setSession(lispec.getDordavoC1G2LocationConfig().getSession().intValue());

            settings.loadFilterData(lispec.getDordavoC1G2LocationConfig().getC1G2FilterList());

            if (null != lispec.getDordavoC1G2LocationConfig().getDordavoTransmitPower()) {
                // Get the transmit power index.
                int transmitPowerIndex = lispec.getDordavoC1G2LocationConfig().getDordavoTransmitPower().getTransmitPower().toInteger();

                // Get the max transmit power index
                int maxTxPowerIndex = readerCapabilities.getTxPowers().size() - 1;

                boolean isMaxPower = transmitPowerIndex == maxTxPowerIndex;
                locationConfig.setIsMaxTxPower(isMaxPower);

                // Get the dbm value.
                double transmitPowerDbm =
                        readerCapabilities.getTxPowers().get(transmitPowerIndex - 1).Dbm;
                locationConfig.setTxPowerinDbm(transmitPowerDbm);
            }
        }
    }

    private void parseDISpec(Settings settings, DordavoDISpec dispec) throws OctaneSdkException {

        settings.getSpatialConfig().setMode(SpatialMode.Direction);
        DirectionConfig directionConfig = settings.getSpatialConfig().getDirection();

        if (null != dispec.getDordavoDirectionConfig()) {
            DordavoDirectionFieldOfView fov = dispec.getDordavoDirectionConfig().getFieldOfView();

            switch (fov.intValue()) {
            case 0:
                directionConfig.setFieldOfView(DirectionFieldOfView.READER_SELECTED);
                break;

            case 1:
                directionConfig.setFieldOfView(DirectionFieldOfView.WIDE);
                break;

            case 2:
                directionConfig.setFieldOfView(DirectionFieldOfView.NARROW);
                break;

            default:
                directionConfig.setFieldOfView(DirectionConfig.DEFAULT_FIELD_OF_VIEW);
                break;
            }

            directionConfig.setUserTagPopulationLimit(dispec.getDordavoDirectionConfig().getDordavoDirectionUserTagPopulationLimit().getUserTagPopulationLimit().toShort());
            directionConfig.setTagAgeIntervalSeconds(dispec.getDordavoDirectionConfig().getTagAgeIntervalSeconds().toShort());
            directionConfig.setUpdateIntervalSeconds(dispec.getDordavoDirectionConfig().getUpdateIntervalSeconds().toShort());

        }

        directionConfig.removeAllSectors();
        if (null != dispec.getDordavoDirectionSectors()) {
            UnsignedShortArray sectorIDs = dispec.getDordavoDirectionSectors().getEnabledSectorIDs();
            for (int x = 0; x < sectorIDs.size(); x++) {
                directionConfig.enableSector(sectorIDs.get(x).toShort());
            }
        }

        if (null != dispec.getDordavoC1G2DirectionConfig()) {

            settings.loadFilterData(dispec.getDordavoC1G2DirectionConfig().getC1G2FilterList());

            DordavoDirectionRFMode mode = dispec.getDordavoC1G2DirectionConfig().getRFMode();
            switch (mode.intValue()) {
            case 0:
                directionConfig.setMode(DirectionMode.HighSensitivity);
                break;

            case 1:
                directionConfig.setMode(DirectionMode.HighPerformance);
                break;
            }

            if (null != dispec.getDordavoC1G2DirectionConfig().getDordavoTransmitPower()) {
                // Get the transmit power index.
                int transmitPowerIndex = dispec.getDordavoC1G2DirectionConfig().getDordavoTransmitPower().getTransmitPower().toInteger();

                // Get the max transmit power index
                int maxTxPowerIndex = readerCapabilities.getTxPowers().size() - 1;

                boolean isMaxPower = transmitPowerIndex == maxTxPowerIndex;
                directionConfig.setIsMaxTxPower(isMaxPower);

                // Get the dbm value.
                double transmitPowerDbm =
                        readerCapabilities.getTxPowers().get(transmitPowerIndex - 1).Dbm;
                directionConfig.setTxPowerinDbm(transmitPowerDbm);
            }
        }
    }
    
    public Settings queryDefaultSettings() {
    	if (this.readerCapabilities == null) {
    		FeatureSet dummyFeatureSet = new FeatureSet();
    		
    		return new Settings(dummyFeatureSet.getAntennaCount(),
    				dummyFeatureSet.getGpiCount(),
    				dummyFeatureSet.getGpoCount(),
    				dummyFeatureSet.getFirmwareVersion());
    	} else {
	        return new Settings(
	        		this.readerCapabilities.getAntennaCount(),
	                this.readerCapabilities.getGpiCount(),
	            	this.readerCapabilities.getGpoCount(),
	                this.readerCapabilities.getFirmwareVersion());
    	}
    }

    /**
     * Gets the entire reader config.
     *
     * @return The response message.
     * @throws OctaneSdkException if an error occured getting the reader config.
     */
    GET_READER_CONFIG_RESPONSE getReaderConfig() throws OctaneSdkException {
        return getReaderConfig(
                new GetReaderConfigRequestedData(GetReaderConfigRequestedData.All),
                new DordavoRequestedDataType(2000));
    }

    /**
     * Sends reader config to the reader.
     *
     * @param msg The reader config to set for the reader.
     * @throws OctaneSdkException if the transaction times out, gets no reply or the reader reports a failure.
     */
    void setReaderConfig(SET_READER_CONFIG msg) throws OctaneSdkException {

        LLRPMessage rsp = null;
        String msgType = "SET_READER_CONFIG";

        try {
            rsp = readerConnection.transact(msg, this.messageTimeout);
        }
        catch (TimeoutException e) {
            throwTimeoutException(msgType);
        }

        ERROR_MESSAGE msgErr = null;
        checkForNullReply(msgType, rsp, msgErr);

        /* Check reply status */
        StatusCode status = ((SET_READER_CONFIG_RESPONSE) rsp).getLLRPStatus().getStatusCode();

        if (!status.equals(new StatusCode("M_Success"))) {
            throw new OctaneSdkException("SET_READER_CONFIG failures");
        }
    }

    /**
     * Builds reader config given settings and sends them to the reader.
     *
     * @param config The settings object describing the configuration of the reader.
     * @throws OctaneSdkException if a transmission failure occurs between the SDK and the reader.
     */
    void setReaderConfig(Settings config) throws OctaneSdkException {
        setReaderConfig(buildSetReaderConfigMessage(config));
    }

    /**
     * Takes as input the settings of a reader and converts them to the set reader config, LLRP
     * representation.
     *
     * @param config The settings object describing the configuration of the reader.
     * @return The LTK message converted settings object along with default additional settings.
     * @throws OctaneSdkException if the settings cannot be converted.
     */
    public SET_READER_CONFIG buildSetReaderConfigMessage(Settings config)
        throws OctaneSdkException {
        SET_READER_CONFIG msg = new SET_READER_CONFIG();
        msg.setMessageID(this.getUniqueMessageID());
        msg.setResetToFactoryDefault(new Bit(false));

        // Events and Reports
        // Report after every tag or at the end of the ROSpec.
        ROReportSpec roReportSpec = new ROReportSpec();
        TagReportContentSelector tagReportContentSelector = new TagReportContentSelector();
        tagReportContentSelector.setEnableAccessSpecID(new Bit(true));
        tagReportContentSelector.setEnableAntennaID(new Bit(false));
        tagReportContentSelector.setEnableChannelIndex(new Bit(false));
        tagReportContentSelector.setEnableFirstSeenTimestamp(new Bit(false));
        tagReportContentSelector.setEnableInventoryParameterSpecID(new Bit(false));
        tagReportContentSelector.setEnableLastSeenTimestamp(new Bit(false));
        tagReportContentSelector.setEnablePeakRSSI(new Bit(false));
        tagReportContentSelector.setEnableROSpecID(new Bit(false));
        tagReportContentSelector.setEnableSpecIndex(new Bit(false));
        tagReportContentSelector.setEnableTagSeenCount(new Bit(false));
        roReportSpec.setTagReportContentSelector(tagReportContentSelector);
        roReportSpec.setROReportTrigger(new ROReportTriggerType(
                ROReportTriggerType.Upon_N_Tags_Or_End_Of_ROSpec));
        roReportSpec.setN(new UnsignedShort(1));

        // Antenna Config
        this.setReaderConfigAntennaConfiguration(msg, config);
        msg.setROReportSpec(roReportSpec);

        if (config.getKeepalives().getEnabled()) {
            // Change the periodic keepalive setting.
            KeepaliveSpec kaSpec = new KeepaliveSpec();
            kaSpec.setKeepaliveTriggerType(new KeepaliveTriggerType(
                    KeepaliveTriggerType.Periodic));
            kaSpec.setPeriodicTriggerValue(new UnsignedInteger(
                    config.getKeepalives().getPeriodInMs()));
            msg.setKeepaliveSpec(kaSpec);

            // Make sure the keepalive processing timer is running.
            // Restart the processing timer with a timeout interval of
            // 1.5 times that of the desired keepalive period.
            this.keepaliveTimer.setInterval((long)(config.getKeepalives().getPeriodInMs() * 1.5));
            this.keepaliveTimer.start();
            
            // Link monitor mode
            if (config.getKeepalives().getEnableLinkMonitorMode()) {
                // Enable link monitor mode
                DordavoLinkMonitorConfiguration linkMonitor = new DordavoLinkMonitorConfiguration();

                linkMonitor.setLinkMonitorMode(new DordavoLinkMonitorMode(DordavoLinkMonitorMode.Enabled));
                linkMonitor.setLinkDownThreshold(new UnsignedShort(config.getKeepalives().getLinkDownThreshold()));

                msg.addToCustomList(linkMonitor);
            }
        } else {
            // Make sure the keepalive processing timer is stopped.
            this.keepaliveTimer.stop();
        }

        // Reset the GPI port list and set up the reader event notifications
        msg.setGPIPortCurrentStateList(new ArrayList<>());

        ReaderEventNotificationSpec readerEventNotificationSpec = new ReaderEventNotificationSpec();
        EventNotificationState e1 = new EventNotificationState();
        e1.setEventType(new NotificationEventType(1));
        e1.setNotificationState(new Bit(true));
        readerEventNotificationSpec.addToEventNotificationStateList(e1);

        EventNotificationState e2 = new EventNotificationState();
        e2.setEventType(new NotificationEventType(8));
        e2.setNotificationState(new Bit(true));
        readerEventNotificationSpec.addToEventNotificationStateList(e2);

        EventNotificationState e3 = new EventNotificationState();
        e3.setEventType(new NotificationEventType(3));
        e3.setNotificationState(new Bit(true));
        readerEventNotificationSpec.addToEventNotificationStateList(e3);

        EventNotificationState e4 = new EventNotificationState();
        e4.setEventType(new NotificationEventType(2));
        e4.setNotificationState(new Bit(true));
        readerEventNotificationSpec.addToEventNotificationStateList(e4);

        EventNotificationState e5 = new EventNotificationState();
        e5.setEventType(new NotificationEventType(4));
        e5.setNotificationState(new Bit(true));
        readerEventNotificationSpec.addToEventNotificationStateList(e5);

        EventNotificationState e6 = new EventNotificationState();
        e6.setEventType(new NotificationEventType(6));
        e6.setNotificationState(new Bit(config.getEndOfCycleEvent() == null ? false : config.getEndOfCycleEvent()));
        readerEventNotificationSpec.addToEventNotificationStateList(e6);
        msg.setReaderEventNotificationSpec(readerEventNotificationSpec);

        // Start of antenna event
        DordavoAntennaConfiguration dordavoAntennaConfiguration = new DordavoAntennaConfiguration();
        DordavoAntennaEventConfiguration dordavoAntennaEventConfiguration = new DordavoAntennaEventConfiguration();
        dordavoAntennaEventConfiguration.setEnableAntennaAttemptNotification(
                new Bit(config.getStartOfAntennaEvent() == null ? false : config.getStartOfAntennaEvent()));
        dordavoAntennaConfiguration.setDordavoAntennaEventConfiguration(dordavoAntennaEventConfiguration);

        msg.addToCustomList(dordavoAntennaConfiguration);

        // Set the GPO configs
        for (GpoConfig gpo : config.getGpos()) {
            DordavoAdvancedGPOConfiguration advancedGpo = new DordavoAdvancedGPOConfiguration();

            advancedGpo.setGPOPortNum(new UnsignedShort(gpo.getPortNumber()));
            advancedGpo.setGPOMode(new DordavoAdvancedGPOMode(gpo.getMode().getValue()));
            advancedGpo.setGPOPulseDurationMSec(new UnsignedInteger(gpo.getGpoPulseDurationMsec()));

            if (advancedGpo.getGPOMode().intValue() != 0) {
                msg.addToCustomList(advancedGpo);
            }
        }

        // Set all the GPI configs
        int index = 0;
        for (GpiConfig gpi : config.getGpis()) {
            GPIPortCurrentState gpiPortCurrentStateParam = new GPIPortCurrentState();
            gpiPortCurrentStateParam.setGPIPortNum(new UnsignedShort(gpi.getPortNumber()));

            if (gpi.getIsEnabled()) {
                gpiPortCurrentStateParam.setConfig(new Bit(true));

                gpiPortCurrentStateParam.setState(new GPIPortState(GPIPortState.Low));

                // Set the debounce time
                if (gpi.getDebounceInMs() >= 0) {
                    DordavoGPIDebounceConfiguration debounce = new DordavoGPIDebounceConfiguration();
                    debounce.setGPIDebounceTimerMSec(new UnsignedInteger(gpi.getDebounceInMs()));

                    // Debounce port numbers are one-based
                    debounce.setGPIPortNum(new UnsignedShort(index + 1));
                    msg.addToCustomList(debounce);
                }

            } else {
                gpiPortCurrentStateParam.setConfig(new Bit(false));

                GPIPortState portStateForDisabledGPI = new GPIPortState();
                portStateForDisabledGPI.set(GPIPortState.Unknown);
                gpiPortCurrentStateParam.setState(portStateForDisabledGPI);
            }

            msg.addToGPIPortCurrentStateList(gpiPortCurrentStateParam);
            ++index;
        }

        // Set whether events and reports should be buffered on disconnect or not
        EventsAndReports eventsAndReports = new EventsAndReports();
        if (config.getHoldReportsOnDisconnect()) {
            eventsAndReports.setHoldEventsAndReportsUponReconnect(new Bit(true));
        } else {
            eventsAndReports.setHoldEventsAndReportsUponReconnect(new Bit(false));
        }
        msg.setEventsAndReports(eventsAndReports);

        if (this.isSpatialReader()) {
            // Send the placement configuration
            DordavoPlacementConfiguration placement = new DordavoPlacementConfiguration();
            placement.setFacilityXLocationCm(new SignedInteger(config.getSpatialConfig().getPlacement().getFacilityXLocationCm()));
            placement.setFacilityYLocationCm(new SignedInteger(config.getSpatialConfig().getPlacement().getFacilityYLocationCm()));
            placement.setOrientationDegrees(new SignedShort(config.getSpatialConfig().getPlacement().getOrientationDegrees()));
            placement.setHeightCm(new UnsignedShort(config.getSpatialConfig().getPlacement().getHeightCm()));
            msg.addToCustomList(placement);

            if (config.getSpatialConfig().getMode() == SpatialMode.Location) {
                DordavoLocationReporting locReport = new DordavoLocationReporting();
                locReport.setEnableEntryReport(new Bit(config.getSpatialConfig().getLocation().isEntryReportEnabled()));
                locReport.setEnableExitReport(new Bit(config.getSpatialConfig().getLocation().isExitReportEnabled()));
                locReport.setEnableUpdateReport(new Bit(config.getSpatialConfig().getLocation().isUpdateReportEnabled()));
                locReport.setEnableDiagnosticReport(new Bit(config.getSpatialConfig().getLocation().isDiagnosticReportEnabled()));
                msg.addToCustomList(locReport);
            } else if (config.getSpatialConfig().getMode() == SpatialMode.Direction) {
                DordavoDirectionReporting directionReport = new DordavoDirectionReporting();
                directionReport.setEnableEntryReport(new Bit(config.getSpatialConfig().getDirection().isEntryReportEnabled()));
                directionReport.setEnableExitReport(new Bit(config.getSpatialConfig().getDirection().isExitReportEnabled()));
                directionReport.setEnableUpdateReport(new Bit(config.getSpatialConfig().getDirection().isUpdateReportEnabled()));
                directionReport.setEnableDiagnosticReport(new Bit(config.getSpatialConfig().getDirection().isDiagnosticReportEnabled()));
                directionReport.setDiagnosticReportLevel(new DordavoDirectionDiagnosticReportLevel(0));
                msg.addToCustomList(directionReport);
            }
        }

        return msg;
    }

    /**
     * Sets the antenna configuration on the SET_READER_CONFIG_MSG object.
     *
     * @param readerConfig The reader configuration message.
     * @param settings The reader settings.
     * @throws OctaneSdkException if getting the fixed frequency list fails.
     */
    private void setReaderConfigAntennaConfiguration(SET_READER_CONFIG readerConfig,
        Settings settings) throws OctaneSdkException {

        // Set up the fixed frequency list, if any channels are given.
        DordavoFixedFrequencyList fixedFreqencyList = this.getFixedFrequencyList(settings);

        if (fixedFreqencyList.getChannelList().size() > 0) {
            C1G2InventoryCommand c1G2InventoryCommand = new C1G2InventoryCommand();
            c1G2InventoryCommand.getCustomList().add(fixedFreqencyList);
            c1G2InventoryCommand.setTagInventoryStateAware(new Bit(false));

            AntennaConfiguration antConfig = new AntennaConfiguration();
            antConfig.setAntennaID(UNIVERSAL_ANTENNA_ID);
            antConfig.getAirProtocolInventoryCommandSettingsList().add(c1G2InventoryCommand);

            List<AntennaConfiguration> antennaConfigList = new ArrayList<AntennaConfiguration>();
            antennaConfigList.add(antConfig);
            readerConfig.setAntennaConfigurationList(antennaConfigList);
        }

        if (this.isXArray()) {
            DordavoPolarizationControl polarizationControl = new DordavoPolarizationControl();
            polarizationControl.setPolarizationControlEnabled(
                new Bit(settings.getAntennas().getPolarizationEnabled()));
            readerConfig.addToCustomList(polarizationControl);
        }
    }

}
