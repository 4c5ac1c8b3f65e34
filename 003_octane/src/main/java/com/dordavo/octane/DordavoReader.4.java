package com.dordavo.octane;
import java.util.List;
import org.llrp.ltk.generated.custom.parameters.DordavoAdvancedGPOConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoDISpec;
import org.llrp.ltk.generated.custom.parameters.DordavoDirectionReporting;
import org.llrp.ltk.generated.custom.parameters.DordavoEnableTagPopulationEstimationAlgorithm;
import org.llrp.ltk.generated.custom.parameters.DordavoFixedFrequencyList;
import org.llrp.ltk.generated.custom.parameters.DordavoGPIDebounceConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoInventorySearchMode;
import org.llrp.ltk.generated.custom.parameters.DordavoLISpec;
import org.llrp.ltk.generated.custom.parameters.DordavoLinkMonitorConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoLocationReporting;
import org.llrp.ltk.generated.custom.parameters.DordavoLowDutyCycle;
import org.llrp.ltk.generated.custom.parameters.DordavoPlacementConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoReducedPowerFrequencyList;
import org.llrp.ltk.generated.custom.parameters.DordavoSubRegulatoryRegion;
import org.llrp.ltk.generated.custom.parameters.DordavoTagFilterVerificationConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoTagReportContentSelector;
import org.llrp.ltk.generated.custom.parameters.DordavoTruncatedReplyConfiguration;
import org.llrp.ltk.generated.enumerations.KeepaliveTriggerType;
import org.llrp.ltk.generated.interfaces.SpecParameter;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.parameters.AISpec;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.C1G2EPCMemorySelector;
import org.llrp.ltk.generated.parameters.C1G2InventoryCommand;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.EventsAndReports;
import org.llrp.ltk.generated.parameters.GPIPortCurrentState;
import org.llrp.ltk.generated.parameters.InventoryParameterSpec;
import org.llrp.ltk.generated.parameters.KeepaliveSpec;
import org.llrp.ltk.generated.parameters.ROReportSpec;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.Bit;

public class DordavoReader implements LLRPEndpoint, KeepaliveTimeoutListener {
    FeatureSet readerCapabilities = null;

    /**
     * Parse an RO Spec into a readable settings object
     * @param spec The ROSpec
     * @return The settings
     * @throws OctaneSdkException
     */
    Settings parseRoSpecAndConfig(
        ROSpec spec,
        GET_READER_CONFIG_RESPONSE readerConfigurationForKeepalivesAndDordavoCustom,
        GET_READER_CONFIG_RESPONSE readerConfigurationForGpis,
        GET_READER_CONFIG_RESPONSE readerConfigurationForGpos,
        GET_READER_CONFIG_RESPONSE readerConfigurationForEventsAndReports) throws OctaneSdkException {

        Settings s = new Settings();

        // AutoStart
        s.getAutoStart().setMode(AutoStartMode.valueOf(spec.getROBoundarySpec().getROSpecStartTrigger().getROSpecStartTriggerType().intValue()));
        if (s.getAutoStart().getMode() == AutoStartMode.GpiTrigger)
        {
            s.getAutoStart().setGpiPortNumber(
                    spec.getROBoundarySpec().getROSpecStartTrigger()
                    .getGPITriggerValue().getGPIPortNum().intValue());
            s.getAutoStart().setGpiLevel(
                    spec.getROBoundarySpec().getROSpecStartTrigger()
                    .getGPITriggerValue().getGPIEvent().toBoolean());
        }
        else if (s.getAutoStart().getMode() == AutoStartMode.Periodic)
        {
            s.getAutoStart()
                .setFirstDelayInMs(
                    spec.getROBoundarySpec().getROSpecStartTrigger()
                        .getPeriodicTriggerValue().getOffset()
                        .intValue());
            s.getAutoStart()
                .setPeriodInMs(
                    spec.getROBoundarySpec().getROSpecStartTrigger()
                        .getPeriodicTriggerValue().getPeriod()
                        .intValue());
            s.getAutoStart()
                .setUtcTimestamp(
                    spec.getROBoundarySpec().getROSpecStartTrigger()
                        .getPeriodicTriggerValue().getUTCTimestamp()
                        .getMicroseconds().toLong());
        }

        // AutoStop
        s.getAutoStop().setMode(AutoStopMode.valueOf(
            spec.getROBoundarySpec().getROSpecStopTrigger().getROSpecStopTriggerType().intValue()));
        if(s.getAutoStop().getMode() == AutoStopMode.Duration)
        {
            s.getAutoStop().setDurationInMs(
                spec.getROBoundarySpec().getROSpecStopTrigger().getDurationTriggerValue().intValue());
        }
        else if(s.getAutoStop().getMode() == AutoStopMode.GpiTrigger)
        {
            s.getAutoStop().setGpiPortNumber(
                spec.getROBoundarySpec().getROSpecStopTrigger().getGPITriggerValue().getGPIPortNum().intValue());
            s.getAutoStop().setGpiLevel(
                spec.getROBoundarySpec().getROSpecStopTrigger().getGPITriggerValue().getGPIEvent().toBoolean());
            s.getAutoStop().setTimeout(
                spec.getROBoundarySpec().getROSpecStopTrigger().getGPITriggerValue().getTimeout().intValue());
        }

        SpecParameter specialParameter = spec.getSpecParameterList().get(0);

        // Check spatial settings mode
        if (specialParameter instanceof AISpec)
        {
            s.getSpatialConfig().setMode(SpatialMode.Inventory);

            AISpec aispec = (AISpec)specialParameter;
            s.setAntennas(new AntennaConfigGroup());
            for(Short antennaID : aispec.getAntennaIDs().toShortArray())
            {
                s.getAntennas().getAntennaConfigs().add(new AntennaConfig(antennaID));
            }

            C1G2InventoryCommand c1g2Inv =
                (C1G2InventoryCommand)aispec.getInventoryParameterSpecList().get(0).getAntennaConfigurationList().get(0).getAirProtocolInventoryCommandSettingsList().get(0);

            s.loadFilterData(c1g2Inv.getC1G2FilterList());

            int modeIndex = c1g2Inv.getC1G2RFControl().getModeIndex().intValue();
            if(ReaderMode.contains(modeIndex))
                s.setReaderMode(ReaderMode.valueOf(modeIndex));
            s.setRfMode(modeIndex);
            s.setTagPopulationEstimate(c1g2Inv.getC1G2SingulationControl().getTagPopulation().intValue());
            s.setSession(c1g2Inv.getC1G2SingulationControl().getSession().intValue());

            // Apply all custom extensions
            for (Custom custom : c1g2Inv.getCustomList())
            {
                if (custom instanceof DordavoLowDutyCycle)
                {
                    DordavoLowDutyCycle ldc = (DordavoLowDutyCycle) custom;
                    s.getLowDutyCycle().setIsEnabled(true);
                    s.getLowDutyCycle().setEmptyFieldTimeoutInMs(
                        ldc.getEmptyFieldTimeout().intValue());
                    s.getLowDutyCycle().setEmptyFieldTimeoutInMs(
                        ldc.getEmptyFieldTimeout().intValue());
                }
                else if (custom instanceof DordavoInventorySearchMode)
                {
                    DordavoInventorySearchMode ism = (DordavoInventorySearchMode) custom;
                    s.setSearchMode(SearchMode.valueOf(ism.getInventorySearchMode().intValue()));
                }
                else if (custom instanceof DordavoEnableTagPopulationEstimationAlgorithm)
                {
                    DordavoEnableTagPopulationEstimationAlgorithm etpea = (DordavoEnableTagPopulationEstimationAlgorithm) custom;
                    if (etpea.getTagPopulationEstimationMode().intValue() == 1)
                        s.setTagPopulationEstimationAlgorithm(TagPopulationEstimationMode.Enabled);
                    else if (etpea.getTagPopulationEstimationMode().intValue() == 0)
                        s.setTagPopulationEstimationAlgorithm(TagPopulationEstimationMode.Disabled);
                }
                else if (custom instanceof DordavoTruncatedReplyConfiguration)
                {
                    DordavoTruncatedReplyConfiguration trc = (DordavoTruncatedReplyConfiguration) custom;
                    s.getTruncatedReply().setIsEnabled(true);
                    s.getTruncatedReply().setTagMask(trc.getTagMask().toString());
                    s.getTruncatedReply().setBitPointer((short)trc.getPointer().intValue());
                    s.getTruncatedReply().setEpcLengthInWords((byte)trc.getEPCLength().intValue());
                    s.getTruncatedReply().setGen2v2TagsOnly(trc.getGen2v2TagsOnly().toBoolean());
                }
                else if (custom instanceof DordavoFixedFrequencyList)
                {
                    DordavoFixedFrequencyList ffl = (DordavoFixedFrequencyList) custom;
                    s.setTxFrequenciesInMhz(getTxFrequenciesInMhz(ffl));
                }
                else if (custom instanceof DordavoReducedPowerFrequencyList)
                {
                    DordavoReducedPowerFrequencyList rpfl = (DordavoReducedPowerFrequencyList) custom;
                    s.setReducedPowerFrequenciesInMhz(getReducedPowerFrequenciesInMhz(rpfl));
                }
                else if (custom instanceof DordavoTagFilterVerificationConfiguration)
                {
                    DordavoTagFilterVerificationConfiguration tfvc = (DordavoTagFilterVerificationConfiguration) custom;
                    if (tfvc.getTagFilterVerificationMode().intValue() == 1)
                    {
                        s.getFilters().setTagFilterVerificationModeEnum(TagFilterVerificationMode.Active);
                    }
                    else if (tfvc.getTagFilterVerificationMode().intValue() == 0)
                    {
                        s.getFilters().setTagFilterVerificationModeEnum(TagFilterVerificationMode.Disabled);
                    }
                    else
                    {
                        s.getFilters().setTagFilterVerificationModeEnum(TagFilterVerificationMode.Passive);
                    }
                }
            }

            // Disable all antennas and set those enabled on the spec
            List<AntennaConfiguration> l = ((InventoryParameterSpec)aispec.getInventoryParameterSpecList().get(0)).getAntennaConfigurationList();
            AntennaConfiguration[] antConfigs = new AntennaConfiguration[l.size()];
            l.toArray(antConfigs);
            s.getAntennas().disableAll();
            l.toArray(antConfigs);

            for(int i = 0; i < antConfigs.length; i++) {
                AntennaConfig ac = s.getAntennas().getAntenna(antConfigs[i].getAntennaID().toShort());
                ac.setEnabled(true);

                // Store the reader max RX sensitivity
                ac.setReaderMaxSensitivityCapability(readerCapabilities.getReaderMaxSensitivityActualDbm());

                // Determine if at max rxSensitivity
                int receiveSensitivityIndex = antConfigs[i].getRFReceiver().getReceiverSensitivity().intValue();
                int maxReceiveSensitivityIndex = 1;
                boolean isMaxRxSensitivity = (receiveSensitivityIndex == maxReceiveSensitivityIndex);
                ac.setIsMaxRxSensitivity(isMaxRxSensitivity);

                // Determine true rxSensitivityInDbm
                double receiveSensitivityDbm = readerCapabilities.getRxSensitivities().get(receiveSensitivityIndex - 1).Dbm;
                ac.setRxSensitivityinDbm(receiveSensitivityDbm);

                // Store the reader max TX power
                int transmitPowerIndex = antConfigs[i].getRFTransmitter().getTransmitPower().intValue();
                int maxTxPowerIndex = readerCapabilities.getTxPowers().size() - 1;
                ac.setReaderMaxTxPowerCapability(maxTxPowerIndex >= 0 ? readerCapabilities.getTxPowers().get(maxTxPowerIndex).Dbm : 0.0);

                // Determine if at max TX power
                boolean isMaxPower = (transmitPowerIndex == maxTxPowerIndex);
                ac.setIsMaxTxPower(isMaxPower);

                // Determine true txPowerInDbm
                double transmitPowerDbm = readerCapabilities.getTxPowers().get(transmitPowerIndex - 1).Dbm;
                ac.setTxPowerinDbm(transmitPowerDbm);
            }
        }
        else if (specialParameter instanceof DordavoLISpec)
        {
            DordavoLISpec lispec = (DordavoLISpec)specialParameter;
            parseLISpec(s, lispec);
        }
        else if (specialParameter instanceof DordavoDISpec)
        {
            DordavoDISpec dispec = (DordavoDISpec)specialParameter;
            parseDISpec(s, dispec);
        }

        // Report settings
        ROReportSpec reportSpec = spec.getROReportSpec();
        if (reportSpec.getN().intValue() == 1 &&
            reportSpec.getROReportTrigger().intValue() == 2)
            s.getReport().setMode(ReportMode.Individual);
        else if (reportSpec.getN().intValue() == 0 &&
            reportSpec.getROReportTrigger().intValue() == 2)
            s.getReport().setMode(ReportMode.BatchAfterStop);
        else if (reportSpec.getROReportTrigger().intValue() == 0)
            s.getReport().setMode(ReportMode.WaitForQuery);

        s.getReport().setIncludeAntennaPortNumber(
            reportSpec.getTagReportContentSelector()
                .getEnableAntennaID().toBoolean());
        s.getReport().setIncludeChannel(
            reportSpec.getTagReportContentSelector()
                .getEnableChannelIndex().toBoolean());
        s.getReport().setIncludeFirstSeenTime(
            reportSpec.getTagReportContentSelector()
                .getEnableFirstSeenTimestamp().toBoolean());
        s.getReport().setIncludeLastSeenTime(
            reportSpec.getTagReportContentSelector()
                .getEnableLastSeenTimestamp().toBoolean());
        s.getReport().setIncludeSeenCount(
            reportSpec.getTagReportContentSelector()
                .getEnableTagSeenCount().toBoolean());
        if (reportSpec.getTagReportContentSelector()
            .getAirProtocolEPCMemorySelectorList().size() > 0)
        {
            C1G2EPCMemorySelector mem =
                (C1G2EPCMemorySelector)reportSpec.getTagReportContentSelector()
                    .getAirProtocolEPCMemorySelectorList().get(0);
            s.getReport().setIncludeCrc(mem.getEnableCRC().toBoolean());
            s.getReport().setIncludePcBits(mem.getEnablePCBits().toBoolean());
        }
        if (reportSpec.getCustomList().size() > 0)
        {
            DordavoTagReportContentSelector imp =
                (DordavoTagReportContentSelector)reportSpec.getCustomList().get(0);

            if (imp.getDordavoEnableSerializedTID() != null &&
                imp.getDordavoEnableSerializedTID().getSerializedTIDMode()
                    .intValue() == 1)
                s.getReport().setIncludeFastId(true);
            else
                s.getReport().setIncludeFastId(false);
            if (imp.getDordavoEnableRFDopplerFrequency() != null &&
                imp.getDordavoEnableRFDopplerFrequency().getRFDopplerFrequencyMode()
                    .intValue() == 1)
                s.getReport().setIncludeDopplerFrequency(true);
            else
                s.getReport().setIncludeDopplerFrequency(false);
            if (imp.getDordavoEnableRFPhaseAngle() != null &&
                imp.getDordavoEnableRFPhaseAngle().getRFPhaseAngleMode()
                    .intValue() == 1)
                s.getReport().setIncludePhaseAngle(true);
            else
                s.getReport().setIncludePhaseAngle(false);
            if (imp.getDordavoEnablePeakRSSI() != null &&
                imp.getDordavoEnablePeakRSSI().getPeakRSSIMode()
                    .intValue() == 1)
                s.getReport().setIncludePeakRssi(true);
            else
                s.getReport().setIncludePeakRssi(true);
            if (imp.getDordavoEnableGPSCoordinates() != null &&
                imp.getDordavoEnableGPSCoordinates().getGPSCoordinatesMode()
                    .intValue() == 1)
                s.getReport().setIncludeGpsCoordinates(true);
            else
                s.getReport().setIncludeGpsCoordinates(false);
            if (imp.getDordavoEnableOptimizedRead() != null &&
                imp.getDordavoEnableOptimizedRead().getOptimizedReadMode()
                    .intValue() == 1)
            {
                s.getReport().getOptimizedReadOps().clear();
                for (int i = 0; i < imp.getDordavoEnableOptimizedRead().getC1G2ReadList().size(); i++)
                {
                    TagReadOp trd = new TagReadOp();
                    trd.setAccessPassword(TagData
                            .fromDoubleWord(imp.getDordavoEnableOptimizedRead().getC1G2ReadList()
                                    .get(i).getAccessPassword().intValue()));
                    trd.Id = imp.getDordavoEnableOptimizedRead().getC1G2ReadList()
                            .get(i).getOpSpecID().toShort();
                    trd.setMemoryBank(MemoryBank.valueOf(imp.getDordavoEnableOptimizedRead().getC1G2ReadList()
                            .get(i).getMB().intValue()));
                    trd.setWordCount(imp.getDordavoEnableOptimizedRead().getC1G2ReadList()
                            .get(i).getWordCount().toShort());
                    trd.setWordPointer(imp.getDordavoEnableOptimizedRead().getC1G2ReadList()
                            .get(i).getWordPointer().toShort());
                    s.getReport().getOptimizedReadOps().add(trd);
                }
            }
        }

        // Read the reader configuration for parameters not referenced by the
        // ROSpec, when provided
        if (readerConfigurationForEventsAndReports != null)
        {
            // Events and Reports
            final EventsAndReports eventsAndReports =
                readerConfigurationForEventsAndReports.getEventsAndReports();
            final Bit holdReportsOnDisconnectFlag =
                null == eventsAndReports
                    ? null
                    : eventsAndReports.getHoldEventsAndReportsUponReconnect();
            if (null != holdReportsOnDisconnectFlag) {
                s.setHoldReportsOnDisconnect(holdReportsOnDisconnectFlag.toBoolean());
            }
        }

        if (readerConfigurationForKeepalivesAndDordavoCustom != null)
        {
            // Keepalive trigger settings
            KeepaliveSpec keepaliveSpec = readerConfigurationForKeepalivesAndDordavoCustom.getKeepaliveSpec();
            if (keepaliveSpec != null)
            {
                KeepaliveTriggerType keepaliveTriggerType = keepaliveSpec.getKeepaliveTriggerType();
                if (keepaliveTriggerType != null)
                {
                    s.getKeepalives().setEnabled(keepaliveTriggerType.intValue() == 1);
                }

                KeepaliveConfig keepaliveConfig = s.getKeepalives();
                if (keepaliveConfig != null)
                {
                    keepaliveConfig.setPeriodInMs(
                        keepaliveSpec.getPeriodicTriggerValue().intValue());
                }
            }
        }

        // GPI settings
        if (readerConfigurationForGpis != null && readerConfigurationForGpis.getGPIPortCurrentStateList() != null)
        {
            int numGpiPorts = readerConfigurationForGpis.getGPIPortCurrentStateList().size();
            s.setGpis(new GpiConfigGroup(numGpiPorts));
            for (GPIPortCurrentState GPIPortState : readerConfigurationForGpis.getGPIPortCurrentStateList())
            {
                short GPIPortNumber = GPIPortState.getGPIPortNum().toShort();
                boolean isEnabled = GPIPortState.getConfig().toBoolean();
                s.getGpis().get(GPIPortNumber - 1).setPortNumber(GPIPortNumber);
                s.getGpis().get(GPIPortNumber - 1).setIsEnabled(isEnabled);
            }
        }

        // GPO settings
        if (readerConfigurationForGpos != null && readerConfigurationForGpos.getGPOWriteDataList() != null)
        {
            int numGpoPorts = readerConfigurationForGpos.getGPOWriteDataList().size();
            s.setGpos(new GpoConfigGroup(numGpoPorts));
            for(int x = 0; x < numGpoPorts; x++)
                s.getGpos().get(x).setPortNumber(1 + x);
        }

        if (readerConfigurationForKeepalivesAndDordavoCustom != null)
        {
            for (final Custom custom : readerConfigurationForKeepalivesAndDordavoCustom.getCustomList())
            {
                if (custom instanceof DordavoAdvancedGPOConfiguration)
                {
                    DordavoAdvancedGPOConfiguration gpoConfig = (DordavoAdvancedGPOConfiguration) custom;
                    short GPOPortNumber = gpoConfig.getGPOPortNum().toShort();
                    GpoMode mode = GpoMode.valueOf(gpoConfig.getGPOMode().intValue());
                    long GPOPulseDurationMSec = gpoConfig.getGPOPulseDurationMSec().toLong();
                    s.getGpos().get(GPOPortNumber - 1).setPortNumber(GPOPortNumber);
                    s.getGpos().get(GPOPortNumber - 1).setMode(mode);
                    s.getGpos().get(GPOPortNumber - 1).setGpoPulseDurationMsec(GPOPulseDurationMSec);
                }
                else if (custom instanceof DordavoGPIDebounceConfiguration)
                {
                    DordavoGPIDebounceConfiguration dbConfig = (DordavoGPIDebounceConfiguration) custom;
                    s.getGpis().getGpi(dbConfig.getGPIPortNum().toShort())
                        .setDebounceInMs(dbConfig.getGPIDebounceTimerMSec().toLong());
                }
                else if (custom instanceof DordavoLinkMonitorConfiguration)
                {
                    DordavoLinkMonitorConfiguration linkConfig = (DordavoLinkMonitorConfiguration) custom;
                    if (linkConfig.getLinkMonitorMode().intValue() == 1)
                    {
                        s.getKeepalives().setEnableLinkMonitorMode(true);
                    }
                    else
                    {
                        s.getKeepalives().setEnableLinkMonitorMode(false);
                    }
                    s.getKeepalives().setLinkDownThreshold(linkConfig.getLinkDownThreshold().intValue());
                }
                else if (custom instanceof DordavoPlacementConfiguration)
                {
                    DordavoPlacementConfiguration ltkPlacementConfig = (DordavoPlacementConfiguration) custom;
                    PlacementConfig placement = s.getSpatialConfig().getPlacement();
                    placement.setHeightCm(ltkPlacementConfig.getHeightCm().toShort());
                    placement.setFacilityXLocationCm(ltkPlacementConfig.getFacilityXLocationCm().toInteger());
                    placement.setFacilityYLocationCm(ltkPlacementConfig.getFacilityYLocationCm().toInteger());

                    placement.setOrientationDegrees(ltkPlacementConfig.getOrientationDegrees().toShort());
                }
                else if (custom instanceof DordavoLocationReporting)
                {
                    DordavoLocationReporting locReporting = (DordavoLocationReporting) custom;
                    LocationConfig location = s.getSpatialConfig().getLocation();
                    location.setUpdateReportEnabled(locReporting.getEnableUpdateReport().toBoolean());
                    location.setEntryReportEnabled(locReporting.getEnableEntryReport().toBoolean());
                    location.setExitReportEnabled(locReporting.getEnableExitReport().toBoolean());
                    location.setDiagnosticReportEnabled(locReporting.getEnableDiagnosticReport().toBoolean());
                }
                else if (custom instanceof DordavoDirectionReporting)
                {
                    DordavoDirectionReporting dirReporting = (DordavoDirectionReporting) custom;
                    DirectionConfig direction = s.getSpatialConfig().getDirection();
                    direction.setUpdateReportEnabled(dirReporting.getEnableUpdateReport().toBoolean());
                    direction.setEntryReportEnabled(dirReporting.getEnableEntryReport().toBoolean());
                    direction.setExitReportEnabled(dirReporting.getEnableExitReport().toBoolean());
                    direction.setDiagnosticReportEnabled(dirReporting.getEnableDiagnosticReport().toBoolean());
                }
                else if (custom instanceof DordavoSubRegulatoryRegion)
                {
                    final DordavoSubRegulatoryRegion subRegulatoryRegion = (DordavoSubRegulatoryRegion) custom;
                    s.setDordavoRegulatoryRegion(
                        DordavoRegulatoryRegion.fromIntValue(
                            subRegulatoryRegion.getRegulatoryRegion().intValue()));
                }
            }
        }

        return s;
    }

}
