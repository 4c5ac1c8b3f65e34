package com.dordavo.octane;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.llrp.ltk.generated.custom.enumerations.DordavoFixedFrequencyMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoInventorySearchType;
import org.llrp.ltk.generated.custom.enumerations.DordavoLowDutyCycleMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoReducedPowerMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoTagFilterVerificationMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoTagPopulationEstimationMode;
import org.llrp.ltk.generated.custom.parameters.DordavoC1G2LocationConfig;
import org.llrp.ltk.generated.custom.parameters.DordavoDISpec;
import org.llrp.ltk.generated.custom.parameters.DordavoDisabledAntennas;
import org.llrp.ltk.generated.custom.parameters.DordavoEnableTagPopulationEstimationAlgorithm;
import org.llrp.ltk.generated.custom.parameters.DordavoFixedFrequencyList;
import org.llrp.ltk.generated.custom.parameters.DordavoInventorySearchMode;
import org.llrp.ltk.generated.custom.parameters.DordavoLISpec;
import org.llrp.ltk.generated.custom.parameters.DordavoLocationAlgorithmControl;
import org.llrp.ltk.generated.custom.parameters.DordavoLocationConfig;
import org.llrp.ltk.generated.custom.parameters.DordavoLoopSpec;
import org.llrp.ltk.generated.custom.parameters.DordavoLowDutyCycle;
import org.llrp.ltk.generated.custom.parameters.DordavoReducedPowerFrequencyList;
import org.llrp.ltk.generated.custom.parameters.DordavoTagFilterVerificationConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoTransmitPower;
import org.llrp.ltk.generated.custom.parameters.DordavoTruncatedReplyConfiguration;
import org.llrp.ltk.generated.enumerations.AISpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.AirProtocols;
import org.llrp.ltk.generated.enumerations.TagObservationTriggerType;
import org.llrp.ltk.generated.interfaces.SpecParameter;
import org.llrp.ltk.generated.parameters.AISpec;
import org.llrp.ltk.generated.parameters.AISpecStopTrigger;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.C1G2Filter;
import org.llrp.ltk.generated.parameters.C1G2InventoryCommand;
import org.llrp.ltk.generated.parameters.C1G2RFControl;
import org.llrp.ltk.generated.parameters.C1G2SingulationControl;
import org.llrp.ltk.generated.parameters.InventoryParameterSpec;
import org.llrp.ltk.generated.parameters.RFReceiver;
import org.llrp.ltk.generated.parameters.RFTransmitter;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.generated.parameters.TagObservationTrigger;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedIntegerArray;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;

/**
 * Dordavo Reader Manager Class
 */
public class DordavoReader implements LLRPEndpoint, KeepaliveTimeoutListener
{
	FeatureSet readerCapabilities = null;

	BitArray_HEX truncateTagMask(BitArray_HEX mask, int len) throws OctaneSdkException
    {
        BitArray_HEX newMask = mask;

        if (len > mask.size()) {
			throw new OctaneSdkException("Error setting the tag mask. The value specified " +
					"for BitCount is greater than the data provided.");
        }

        if (mask.size() % 8 != 0) {
            throw new OctaneSdkException("Error setting the tag mask. The tag mask bit length " +
                    "must be divisible by 8. From the LLRP Spec: Integer numbers SHALL be " +
                    "encoded in network byte order with the most significant byte of the integer " +
                    "being sent first (big-Endian). Bit arrays are aligned to the most " +
                    "significant bit. Bit arrays are padded to an octet boundary. " +
                    "Pad bits SHALL be ignored by the Reader and Client.");
        }

        if (len < mask.size()) {
            newMask = new BitArray_HEX(len);
            for (int i = 0; i < len; i++) {
                if (mask.get(i).toBoolean()) {
                    newMask.set(i);
                }
            }
        }

        return newMask;
    }

    AISpec getAiSpec(Settings config) throws OctaneSdkException {
        short numEnabledAntennas = 0;
        short index = 0;

        AISpec aiSpec = new AISpec();


        UnsignedShortArray antennaIDs = new UnsignedShortArray();
        for (AntennaConfig antenna : config.getAntennas()) {
            if (antenna.isEnabled()) {
                antennaIDs.add(new UnsignedShort(antenna.getPortNumber()));
                numEnabledAntennas++;
            }
        }
        aiSpec.setAntennaIDs(antennaIDs);

        AISpecStopTrigger aiSpecStopTrigger = new AISpecStopTrigger();
        AISpecStopTriggerType aiSpecStopTriggerType = new AISpecStopTriggerType();
        if ((config.getEndOfCycleEvent() != null) && (config.getEndOfCycleEvent())) {
            aiSpecStopTriggerType.set(3);
            TagObservationTrigger tagObservationTrigger = new TagObservationTrigger();
            tagObservationTrigger.setTriggerType(new TagObservationTriggerType(2));
            tagObservationTrigger.setNumberOfTags(new UnsignedShort(0));
            tagObservationTrigger.setNumberOfAttempts(new UnsignedShort(1));
            tagObservationTrigger.setT(new UnsignedShort(0));
            tagObservationTrigger.setTimeout(new UnsignedInteger(0));
            aiSpecStopTrigger.setTagObservationTrigger(tagObservationTrigger);
        }
        else {
            aiSpecStopTriggerType.set(0);
        }
        aiSpecStopTrigger.setAISpecStopTriggerType(aiSpecStopTriggerType);
        aiSpecStopTrigger.setDurationTrigger(new UnsignedInteger(0));
        aiSpec.setAISpecStopTrigger(aiSpecStopTrigger);

        C1G2InventoryCommand c1g2Inv = new C1G2InventoryCommand();
        c1g2Inv.setTagInventoryStateAware(new Bit(false));

        C1G2RFControl c1g2RF = new C1G2RFControl();
        DordavoTagFilterVerificationConfiguration tfvc = new DordavoTagFilterVerificationConfiguration();

        if (config.getFilters().getTagFilterVerificationModeEnum() != null) {
            if (config.getFilters().getTagFilterVerificationModeEnum() == TagFilterVerificationMode.Active) {
                tfvc.setTagFilterVerificationMode(new DordavoTagFilterVerificationMode(1));
            }
            else if (config.getFilters().getTagFilterVerificationModeEnum() == TagFilterVerificationMode.Disabled) {
                tfvc.setTagFilterVerificationMode(new DordavoTagFilterVerificationMode(0));
            }
            else {
                tfvc.setTagFilterVerificationMode(new DordavoTagFilterVerificationMode(2));
            }
            c1g2Inv.addToCustomList(tfvc);
        }

        C1G2Filter[] c1g2Filters = getC1G2Filters(config.getFilters());

        if (c1g2Filters != null) {
            c1g2Inv.setC1G2FilterList (Arrays.asList(c1g2Filters));
        }

        if (config.getRfMode() == null) {
            c1g2RF.setModeIndex(new UnsignedShort(config.getReaderMode().getValue()));
        }
        else {
            c1g2RF.setModeIndex(new UnsignedShort(config.getRfMode()));
        }
        c1g2RF.setTari(new UnsignedShort(0));
        c1g2Inv.setC1G2RFControl(c1g2RF);

        C1G2SingulationControl c1g2Sing = new C1G2SingulationControl();
        c1g2Sing.setSession(twoBitFieldSessionFromInt(config.getSession()));
        c1g2Sing.setTagPopulation(new UnsignedShort(config.getTagPopulationEstimate() ));
        c1g2Sing.setTagTransitTime(new UnsignedInteger(0));
        c1g2Inv.setC1G2SingulationControl(c1g2Sing);

        if (config.getLowDutyCycle().getIsEnabled())
        {
            DordavoLowDutyCycle lowDutyCycle = new DordavoLowDutyCycle();
            DordavoLowDutyCycleMode dordavoLowDutyCycleMode = new DordavoLowDutyCycleMode(1);
            lowDutyCycle.setLowDutyCycleMode(dordavoLowDutyCycleMode);
            lowDutyCycle.setEmptyFieldTimeout(new UnsignedShort(config.getLowDutyCycle().getEmptyFieldTimeoutInMs()));
            lowDutyCycle.setFieldPingInterval(new UnsignedShort(config.getLowDutyCycle().getFieldPingIntervalInMs()));
            c1g2Inv.addToCustomList(lowDutyCycle);
        }

        if (config.getTruncatedReply().getIsEnabled())
        {
            DordavoTruncatedReplyConfiguration truncatedReplyConfig = new DordavoTruncatedReplyConfiguration();
            truncatedReplyConfig.setGen2v2TagsOnly(new Bit(config.getTruncatedReply().getGen2v2TagsOnly()));
            truncatedReplyConfig.setEPCLength(new UnsignedByte( config.getTruncatedReply().getEpcLengthInWords()));
            truncatedReplyConfig.setPointer(new UnsignedShort(config.getTruncatedReply().getBitPointer()));
            truncatedReplyConfig.setTagMask((new BitArray_HEX(config.getTruncatedReply().getTagMask())));
            c1g2Inv.addToCustomList(truncatedReplyConfig);
        }

        DordavoInventorySearchMode impISM = new DordavoInventorySearchMode();
        DordavoInventorySearchType dordavoInventorySearchType = new DordavoInventorySearchType( config.getSearchMode().getValue());
        impISM.setInventorySearchMode(dordavoInventorySearchType);
        c1g2Inv.addToCustomList(impISM);

        if (config.getSearchMode() == SearchMode.TagFocus && config.getSession() != 1)
        {
            throw new OctaneSdkException("SearchMode.TagFocus can only be used when Session = 1");
        }

        if (config.getTagPopulationEstimationAlgorithm() != null &&  config.getTagPopulationEstimationAlgorithm() != TagPopulationEstimationMode.ReaderDefault)
        {
            DordavoEnableTagPopulationEstimationAlgorithm enableTagPopulationEstimation = new DordavoEnableTagPopulationEstimationAlgorithm();
            enableTagPopulationEstimation.setTagPopulationEstimationMode(new DordavoTagPopulationEstimationMode(config.getTagPopulationEstimationAlgorithm().getValue()));
            c1g2Inv.addToCustomList(enableTagPopulationEstimation);
        }

        DordavoFixedFrequencyList fixedFreq = getFixedFrequencyList(config);
        if (fixedFreq.getChannelList().size() > 0 )
        {
            c1g2Inv.addToCustomList(fixedFreq);
        }

        DordavoReducedPowerFrequencyList reducedFreq = getReducedPowerFrequencyList(config);
        if (reducedFreq.getChannelList().size() > 0)
        {
            c1g2Inv.addToCustomList(reducedFreq);
        }

        if (numEnabledAntennas > 0) {
            index = 0;
            InventoryParameterSpec[] inventoryParameterSpec = new InventoryParameterSpec[1];
            inventoryParameterSpec[0] = new InventoryParameterSpec();
            inventoryParameterSpec[0].setInventoryParameterSpecID(new UnsignedShort(123));
            inventoryParameterSpec[0].setProtocolID(new AirProtocols(1));

            inventoryParameterSpec[0].setAntennaConfigurationList(new ArrayList<>(numEnabledAntennas));

            for (AntennaConfig antenna : config.getAntennas()) {
                if (antenna.isEnabled()) {

                    short rxIndex;
                    if (antenna.getIsMaxRxSensitivity() || (antenna.getRxSensitivityinDbm() == 0.0)) {
                        rxIndex = 1;
                    }
                    else {
                        rxIndex = getRxSensitivityIndex(antenna.getRxSensitivityinDbm());
                        if (rxIndex == 0) {
                            throw new OctaneSdkException("Invalid Rx Sensitivity setting for antenna port " + antenna.getPortNumber());
                        }
                    }

                    short txIndex;
                    if (antenna.getIsMaxTxPower() || (antenna.getTxPowerinDbm() == 0.0)) {
                        txIndex = (short) readerCapabilities.getTxPowers().size();
                    }
                    else {
                        txIndex = getTxPowerIndex(antenna.getTxPowerinDbm());
                        if (txIndex == 0) {
                            throw new OctaneSdkException("Invalid Tx Power setting for antenna port" + antenna.getPortNumber());
                        }
                    } // getIsMaxTxPower

                    AntennaConfiguration antennaConfiguration = new AntennaConfiguration();
                    antennaConfiguration.setAntennaID(new UnsignedShort(antenna.getPortNumber()));
                    antennaConfiguration.addToAirProtocolInventoryCommandSettingsList(c1g2Inv);

                    RFTransmitter rfTransmitter = new RFTransmitter();
                    rfTransmitter.setTransmitPower(new UnsignedShort(txIndex));
                    rfTransmitter.setHopTableID(new UnsignedShort(1));
                    rfTransmitter.setChannelIndex(new UnsignedShort(1));
                    antennaConfiguration.setRFTransmitter(rfTransmitter);

                    RFReceiver rfReceiver = new RFReceiver();
                    rfReceiver.setReceiverSensitivity(new UnsignedShort(rxIndex));
                    antennaConfiguration.setRFReceiver(rfReceiver);

                    inventoryParameterSpec[0].addToAntennaConfigurationList(antennaConfiguration);

                    index++;
                }
            }

            aiSpec.addToInventoryParameterSpecList(inventoryParameterSpec[0]);
        }

        return aiSpec;
    }

    private void AddDordavoLoopSpec(Settings config, ROSpec roSpec) {
        List<SpecParameter> specParameters = roSpec.getSpecParameterList();

        if ((config.getEndOfCycleEvent() == null) || (!config.getEndOfCycleEvent()) || (specParameters == null)) {
            return;
        }

        boolean isAISpecAvailable = false;

        for (SpecParameter specParameter : specParameters) {
            if (specParameter instanceof AISpec) {
                isAISpecAvailable = true;
                break;
            }
        }

        if (!isAISpecAvailable) {
            return;
        }

        DordavoLoopSpec dordavoLoopSpec = new DordavoLoopSpec();
        dordavoLoopSpec.setLoopCount(new UnsignedInteger(0));
        roSpec.addToSpecParameterList(dordavoLoopSpec);
    }

    private DordavoFixedFrequencyList getFixedFrequencyList(Settings settings) throws OctaneSdkException
    {
        DordavoFixedFrequencyList fixedFreq = new DordavoFixedFrequencyList();
        fixedFreq.setFixedFrequencyMode(new DordavoFixedFrequencyMode(2));

        UnsignedShortArray channelList = new UnsignedShortArray();

        for( double freq : settings.getTxFrequenciesInMhz())
        {
            short index = getTxFreqIndex(freq);
            if (index != 0)
            {
                channelList.add(new UnsignedShort(index));
            }
            else
            {
                throw  new OctaneSdkException("The specified transmit frequency is invalid : " + freq);
            }
        }

        fixedFreq.setChannelList(channelList);
        return fixedFreq;
    }

    private ArrayList<Double> getTxFrequenciesInMhz(DordavoFixedFrequencyList frequencyList) throws OctaneSdkException
    {
        ArrayList<Double> txFrequenciesInMhz = new ArrayList<>();

        if (frequencyList.getFixedFrequencyMode().intValue() == 2) {
            for (int i = 0; i < frequencyList.getChannelList().size(); i++) {
                UnsignedShort channelIndex = frequencyList.getChannelList().get(i);
                Double frequency = getEtsiTxFrequency(channelIndex);
                if (frequency != 0) {
                    txFrequenciesInMhz.add(frequency);
                } else {
                    throw new OctaneSdkException("The specified transmit frequency index is invalid : " + channelIndex);
                }
            }
        }

        return txFrequenciesInMhz;
    }

    private DordavoReducedPowerFrequencyList getReducedPowerFrequencyList(Settings settings)  throws OctaneSdkException
    {
        DordavoReducedPowerFrequencyList reducedFreq = new DordavoReducedPowerFrequencyList();
        reducedFreq.setReducedPowerMode(new DordavoReducedPowerMode(1));

        UnsignedShortArray channelList = new UnsignedShortArray();

        for( double freq : settings.getReducedPowerFrequenciesInMhz())
        {
            short index = getTxFreqIndex(freq);
            if (index != 0)
            {
                channelList.add(new UnsignedShort(index));
            }
            else
            {
                throw  new OctaneSdkException("The specified transmit frequency is invalid : " + freq);
            }
        }

        reducedFreq.setChannelList(channelList);
        return reducedFreq;
    }

    private ArrayList<Double> getReducedPowerFrequenciesInMhz(DordavoReducedPowerFrequencyList frequencyList)  throws OctaneSdkException
    {
        ArrayList<Double> reducedPowerFrequenciesInMhz = new ArrayList<>();
        if (frequencyList.getReducedPowerMode().intValue() == 1) {
            for (int i = 0; i < frequencyList.getChannelList().size(); i++) {
                UnsignedShort channelIndex = frequencyList.getChannelList().get(i);
                Double frequency = getFccTxFrequency(channelIndex);
                if (frequency != 0.0) {
                    reducedPowerFrequenciesInMhz.add(frequency);
                } else {
                    throw new OctaneSdkException("The specified reduced power frequency index is invalid : " + channelIndex);
                }
            }
        }

        return reducedPowerFrequenciesInMhz;
    }

    TwoBitField twoBitFieldFromInt(int value)
    {
        TwoBitField tb = new TwoBitField();

        if ((value & 0x01 ) > 0)
        {
            tb.set(1);
        }
        else
        {
            tb.clear(1);
        }
        if ((value & 0x02 ) > 0)
        {
            tb.set(0);
        }
        else
        {
            tb.clear(0);
        }

        return tb;
    }

    TwoBitField twoBitFieldSessionFromInt(int session)
    {
        TwoBitField tb = new TwoBitField();

        Bit[] sessionBits = new Bit[2];

        switch (session)
        {
            case 1:
                sessionBits[0] = new Bit(0);
                sessionBits[1] = new Bit(1);
                tb = new TwoBitField(sessionBits);
                break;
            case 2:
                sessionBits[0] = new Bit(1);
                sessionBits[1] = new Bit(0);
                tb = new TwoBitField(sessionBits);
                break;
            case 3:
                sessionBits[0] = new Bit(1);
                sessionBits[1] = new Bit(1);
                tb = new TwoBitField(sessionBits);
                break;
            case 0:
            default:
                sessionBits[0] = new Bit(0);
                sessionBits[1] = new Bit(0);
                tb = new TwoBitField(sessionBits);
                break;
        }

        return tb;
    }

    DordavoLISpec getLISpec(Settings config) throws OctaneSdkException {
        DordavoLocationConfig locConfig = new DordavoLocationConfig();
        DordavoC1G2LocationConfig c1g2Config = new DordavoC1G2LocationConfig();

        if (config != null) {
            LocationConfig locationConfig = config.getSpatialConfig().getLocation();
            if (locationConfig != null) {
                locConfig.setComputeWindowSeconds(new UnsignedShort(locationConfig.getComputeWindowSeconds()));

                locConfig.setTagAgeIntervalSeconds(new UnsignedShort(locationConfig.getTagAgeIntervalSeconds()));

                locConfig.setUpdateIntervalSeconds(new UnsignedShort(locationConfig.getUpdateIntervalSeconds()));

                if (!locationConfig.getDisabledAntennaList().isEmpty()) {
                    DordavoDisabledAntennas dordavoDisabledAntennas = new DordavoDisabledAntennas();
                    UnsignedShortArray disabledAntennaArray = new UnsignedShortArray();
                    for (Short antenna : locationConfig.getDisabledAntennaList()) {
                        disabledAntennaArray.add(new UnsignedShort(antenna));
                    }
                    dordavoDisabledAntennas.setAntennaIDs(disabledAntennaArray);
                    locConfig.setDordavoDisabledAntennas(dordavoDisabledAntennas);
                }
                if (!locationConfig.getLocationAlgorithmControlList().isEmpty()) {
                    DordavoLocationAlgorithmControl dordavoLocationAlgorithmControl = new DordavoLocationAlgorithmControl();
                    UnsignedIntegerArray locationAlgorithmControlArray = new UnsignedIntegerArray();
                    for (Integer num : locationConfig.getLocationAlgorithmControlList()) {
                        locationAlgorithmControlArray.add(new UnsignedInteger(num));
                    }
                    dordavoLocationAlgorithmControl.setControlData(locationAlgorithmControlArray);
                    locConfig.setDordavoLocationAlgorithmControl(dordavoLocationAlgorithmControl);
                }

                DordavoTransmitPower dordavoTransmitPower = getTransmitPowerFromDbm(locationConfig.getTxPowerinDbm());
                if (!locationConfig.getIsMaxTxPower()) {
                    if (dordavoTransmitPower.getTransmitPower().toShort() == 0) {
                        throw new OctaneSdkException("Invalid Tx Power setting");
                    }
                    c1g2Config.setDordavoTransmitPower(dordavoTransmitPower);
                }
            }

            C1G2Filter[] c1g2Filters = getC1G2Filters(config.getFilters());
            if (c1g2Filters != null) {
                c1g2Config.setC1G2FilterList(Arrays.asList(c1g2Filters));
            }

            // Mode index takes priority over the Reader Mode enum.
            if (config.getRfMode() == null) {
                c1g2Config.setModeIndex(new UnsignedShort(config.getReaderMode().getValue()));
            }
            else {
                c1g2Config.setModeIndex(new UnsignedShort(config.getRfMode()));
            }
            c1g2Config.setSession(twoBitFieldSessionFromInt(config.getSession()));
        }

        DordavoLISpec liSpec = new DordavoLISpec();
        liSpec.setDordavoLocationConfig(locConfig);
        liSpec.setDordavoC1G2LocationConfig(c1g2Config);

        return liSpec;
    }

    DordavoDISpec getDISpec(Settings config) throws OctaneSdkException
    {
        DordavoDISpec diSpec = new DordavoDISpec();

        diSpec.setDordavoDirectionConfig(getDordavoDirectionConfig(config));
        diSpec.setDordavoC1G2DirectionConfig(getDordavoC1G2DirectionConfig(config));
        diSpec.setDordavoDirectionSectors(getDordavoDirectionSectors(config));

        return diSpec;
    }
}
