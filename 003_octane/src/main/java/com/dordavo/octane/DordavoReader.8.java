package com.dordavo.octane;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.custom.parameters.DordavoC1G2DirectionConfig;
import org.llrp.ltk.generated.custom.parameters.DordavoDiagnosticReport;
import org.llrp.ltk.generated.custom.parameters.DordavoDirectionConfig;
import org.llrp.ltk.generated.custom.parameters.DordavoDirectionSectors;
import org.llrp.ltk.generated.custom.parameters.DordavoDirectionUserTagPopulationLimit;
import org.llrp.ltk.generated.custom.parameters.DordavoExtendedTagInformation;
import org.llrp.ltk.generated.custom.parameters.DordavoTransmitPower;
import org.llrp.ltk.generated.messages.ERROR_MESSAGE;
import org.llrp.ltk.generated.messages.GET_ROSPECS;
import org.llrp.ltk.generated.messages.GET_ROSPECS_RESPONSE;
import org.llrp.ltk.generated.messages.KEEPALIVE;
import org.llrp.ltk.generated.messages.READER_EVENT_NOTIFICATION;
import org.llrp.ltk.generated.messages.RO_ACCESS_REPORT;
import org.llrp.ltk.generated.parameters.C1G2Filter;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.net.LLRPConnection;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;

public class DordavoReader implements LLRPEndpoint, KeepaliveTimeoutListener {
    private final Logger logger = Logger.getLogger(DordavoReader.class);
    MessageHandler messageHandler;
    KeepAliveHandler keepAliveHandler;
    LLRPConnection readerConnection;
    int messageTimeout;
    LocationReportListener locationReportListener;
    DirectionReportListener directionReportListener;
    DiagnosticsReportListener diagnosticsReportListener;
    FeatureSet readerCapabilities = null;

    /**
     * Convert the direction settings to the
     * org.llrp.ltk.generated.custom.parameters.DordavoDirectionConfig LTK type
     *
     * @param config Settings holding the direction configuration
     * @return org.llrp.ltk.generated.custom.parameters.DordavoDirectionConfig
     */
    private DordavoDirectionConfig getDordavoDirectionConfig(Settings config) {
        DordavoDirectionConfig dordavoDirectionConfig = new DordavoDirectionConfig();

        if (config != null && config.getSpatialConfig() != null &&
                config.getSpatialConfig().getDirection() != null) {
            DirectionConfig directionConfig = config.getSpatialConfig().getDirection();
            dordavoDirectionConfig.setFieldOfView(
                    directionConfig.getFieldOfView().toDordavoDirectionFieldOfView());
            dordavoDirectionConfig.setTagAgeIntervalSeconds(
                    new UnsignedShort(directionConfig.getTagAgeIntervalSeconds()));
            dordavoDirectionConfig.setUpdateIntervalSeconds(
                    new UnsignedShort(directionConfig.getUpdateIntervalSeconds()));
            DordavoDirectionUserTagPopulationLimit tagPopulationLimit =
                    new DordavoDirectionUserTagPopulationLimit();
            tagPopulationLimit.setUserTagPopulationLimit(
                    new UnsignedShort(directionConfig.getUserTagPopulationLimit()));
            dordavoDirectionConfig.setDordavoDirectionUserTagPopulationLimit(tagPopulationLimit);
        }

        return dordavoDirectionConfig;
    }

    /**
     * Convert the direction settings to the
     * org.llrp.ltk.generated.custom.parameters.DordavoC1G2DirectionConfig LTK type
     *
     * @param config Settings holding the direction configuration
     * @return org.llrp.ltk.generated.custom.parameters.DordavoC1G2DirectionConfig
     */
    private DordavoC1G2DirectionConfig getDordavoC1G2DirectionConfig(Settings config)
            throws OctaneSdkException {
        DordavoC1G2DirectionConfig c1g2Config = new DordavoC1G2DirectionConfig();

        if (config != null && config.getSpatialConfig() != null &&
                config.getSpatialConfig().getDirection() != null) {
            DirectionConfig directionConfig = config.getSpatialConfig().getDirection();
            C1G2Filter[] c1g2Filters = getC1G2Filters(config.getFilters());
            if (c1g2Filters != null) {
                c1g2Config.setC1G2FilterList(Arrays.asList(c1g2Filters));
            }

            c1g2Config.setRFMode(directionConfig.getMode().toDordavoDirectionRFMode());

            DordavoTransmitPower dordavoTransmitPower = getTransmitPowerFromDbm(
                    directionConfig.getTxPowerinDbm());
            if (!directionConfig.getIsMaxTxPower()) {
                if (dordavoTransmitPower.getTransmitPower().toShort() == 0) {
                    throw new OctaneSdkException("Invalid Tx Power setting");
                }

                c1g2Config.setDordavoTransmitPower(dordavoTransmitPower);
            }
        }

        return c1g2Config;
    }

    /**
     * Convert the direction settings to the
     * org.llrp.ltk.generated.custom.parameters.DordavoDirectionSectors LTK type
     *
     * @param config Settings holding the direction configuration
     * @return org.llrp.ltk.generated.custom.parameters.DordavoDirectionSectors
     */
    private DordavoDirectionSectors getDordavoDirectionSectors(Settings config) {
        DordavoDirectionSectors sectorConfig = new DordavoDirectionSectors();

        if (config != null && config.getSpatialConfig() != null &&
                config.getSpatialConfig().getDirection() != null) {
            DirectionConfig directionConfig = config.getSpatialConfig().getDirection();
            UnsignedShortArray enabledSectors = new UnsignedShortArray();
            for (Short sector : directionConfig.getEnabledSectors()) {
                enabledSectors.add(new UnsignedShort(sector));
            }
            sectorConfig.setEnabledSectorIDs(enabledSectors);
        }

        return sectorConfig;
    }

    /**
     * Convert local Tx Power (dBm) to an Dordavo LLRP transmit power table index
     *
     * @param dbm Tx Power in dBm
     * @return org.llrp.ltk.generated.custom.parameters.DordavoTransmitPower
     */
    private DordavoTransmitPower getTransmitPowerFromDbm(double dbm) {
        short powerIndex = getTxPowerIndex(dbm);

        DordavoTransmitPower transmitPower = new DordavoTransmitPower();
        transmitPower.setTransmitPower(new UnsignedShort(powerIndex));
        return transmitPower;
    }

    GET_ROSPECS_RESPONSE getRoSpecs() throws OctaneSdkException {
        GET_ROSPECS msg = new GET_ROSPECS();
        ERROR_MESSAGE msgErr = null;
        msg.setMessageID(getUniqueMessageID());

        String msgType = "GET_ROSPECS";
        GET_ROSPECS_RESPONSE rsp;
        try {
            rsp = (GET_ROSPECS_RESPONSE) readerConnection.transact(msg, messageTimeout);
        } catch (TimeoutException timeoutEx) {
            throw new OctaneSdkException("OctaneSdk timeout exception: " + timeoutEx.getMessage());
        }

        checkForNullReply(msgType, rsp, msgErr);
        checkLlrpReply(rsp.getLLRPStatus(), msgErr, msgType);

        return rsp;
    }

    short getRxSensitivityIndex(double dBm) {
        for (RxSensitivityTableEntry entry : readerCapabilities.getRxSensitivities()) {
            if (dBm == entry.Dbm) {
                return entry.Index.toShort();
            }
        }
        return 0;
    }

    short getTxPowerIndex(double dBm) {
        for (TxPowerTableEntry entry : readerCapabilities.getTxPowers()) {
            if (dBm == entry.Dbm) {
                return entry.Index.toShort();
            }
        }
        return 0;
    }

    /**
     * Get Tx frequency LLRP 1-based frequency table index from a frequency in MHz
     *
     * @param freq Frequency in MHz
     * @return A 1-based index into the frequency table supported by this reader
     */
    short getTxFreqIndex(double freq) {
        short index = 0;

        // Indexes refer to the Tx frequencies sorted in ascending order
        List<Double> sortedTxFrequencies = new ArrayList<>(readerCapabilities.txFrequencies);
        Collections.sort(sortedTxFrequencies);
        for (int i = 0; i < sortedTxFrequencies.size(); i++) {
            if (sortedTxFrequencies.get(i) == freq) {
                // LLRP is 1-based, so our index is i+1
                index = (short) (i + 1);
                break;
            }
        }
        return index;
    }

    /**
     * Get an ETSI frequency from the reader's frequency table by its LLRP 1-based index
     *
     * @param index 1-based index into the frequency table supported by this reader
     * @return Frequency in MHz, or 0.0 if the index is out of range
     */
    private Double getEtsiTxFrequency(UnsignedShort index) {
        if (index.toInteger() > 0 &&
                index.toInteger() <= readerCapabilities.getTxFrequencies().size()) {
            return readerCapabilities.getTxFrequencies().get(index.toInteger() - 1);
        } else {
            return 0.0;
        }
    }

    /**
     * Get an FCC frequency from the reader's sorted frequency table by its LLRP 1-based index
     *
     * @param index 1-based index into the frequency table supported by this reader
     * @return Frequency in MHz, or 0.0 if the index is out of range
     */
    private Double getFccTxFrequency(UnsignedShort index) {
        if (index.toInteger() > 0 &&
                index.toInteger() <= readerCapabilities.getTxFrequencies().size()) {
            List<Double> sortedTxFrequencies = new ArrayList<>(readerCapabilities.getTxFrequencies());
            Collections.sort(sortedTxFrequencies);
            return sortedTxFrequencies.get(index.toInteger() - 1);
        } else {
            return 0.0;
        }
    }

    @Override
    public void errorOccured(String arg0) {
        logger.error("DordavoReader (LLRPEndpoint) -- error occurred: " + arg0);
    }

    void doMessageReceived(LLRPMessage message) {
        if (message.getTypeNum() == RO_ACCESS_REPORT.TYPENUM) {
            RO_ACCESS_REPORT report = (RO_ACCESS_REPORT) message;
            try {
                onTagReportAvailableInternal(report);
            } catch (OctaneSdkException e) {
                logger.error("DordavoReader doMessageReceived RO_ACCESS_REPORT -- error occurred: " + e.getMessage());
                e.printStackTrace();
            }
        } else if (message.getTypeNum() == READER_EVENT_NOTIFICATION.TYPENUM) {
            READER_EVENT_NOTIFICATION readerEventNotification =
                    (READER_EVENT_NOTIFICATION) message;
            try {
                onReaderEventInternal(readerEventNotification);
            } catch (Exception e) {
                logger.error("DordavoReader doMessageReceived READER_EVENT_NOTIFICATION -- error occurred: " + e.getMessage());
                e.printStackTrace();
            }
        } else if (message.getTypeNum() == KEEPALIVE.TYPENUM) {
            KEEPALIVE keepalive = (KEEPALIVE) message;
            onKeepaliveMessage(keepalive);
        }
    }

    /*
        Keepalive messages are queued to keepAliveHandler and all other messages
        to messageHandler, so each kind is processed on its own thread.
    */

    @Override
    public void messageReceived(LLRPMessage message) {
        if (message.getTypeNum() == KEEPALIVE.TYPENUM) {
            if (keepAliveHandler != null) {
                keepAliveHandler.add(message);
            }
        } else {
            if (messageHandler != null) {
                messageHandler.add(message);
            }
        }
    }

    void processCustomReports(RO_ACCESS_REPORT msg) throws OctaneSdkException {
        if (msg.getCustomList() != null && msg.getCustomList().size() > 0) {
            for (Custom custom : msg.getCustomList()) {
                if (custom instanceof DordavoExtendedTagInformation) {
                    DordavoExtendedTagInformation tagInfo = (DordavoExtendedTagInformation) custom;
                    if (tagInfo.getDordavoLocationReportData() != null) {
                        LocationReport report = new LocationReport();
                        report.setEpc(TagData.fromHexString(tagInfo.getEPCDataList().get(0).getEPC().toString()));

                        // Confidence Factors
                        report.getConfidenceFactors().setReadCount(
                                tagInfo.getDordavoLocationReportData().
                                        getDordavoLocationConfidence().getReadCount().toShort());

                        for (int dataIndex = 0; dataIndex < tagInfo.getDordavoLocationReportData().
                                getDordavoLocationConfidence().getConfidenceData().size(); dataIndex++) {
                            report.getConfidenceFactors().getData().add(
                                    tagInfo.getDordavoLocationReportData().
                                            getDordavoLocationConfidence().getConfidenceData()
                                            .get(dataIndex).toInteger());
                        }

                        report.setLocationXCm(tagInfo.getDordavoLocationReportData().getLocXCentimeters().intValue());
                        report.setLocationYCm(tagInfo.getDordavoLocationReportData().getLocYCentimeters().intValue());
                        report.setReportType(
                                LocationReportType.valueOf(
                                        tagInfo.getDordavoLocationReportData().
                                                getType().intValue()));

                        report.setTimestamp(new DordavoTimestamp(tagInfo.getDordavoLocationReportData().
                                getLastSeenTimestampUTC().
                                toLong()));

                        if (locationReportListener != null) {
                            locationReportListener.onLocationReported(this, report);
                        }
                    } else if (tagInfo.getDordavoDirectionReportData() != null) {
                        DirectionReport report = new DirectionReport();
                        report.setEpc(TagData.fromHexString(tagInfo.getEPCDataList().get(0).getEPC().toString()));

                        report.setFirstSeenSector(tagInfo.getDordavoDirectionReportData().
                                getFirstSeenSectorID().toInteger().shortValue());
                        report.setLastReadSector(tagInfo.getDordavoDirectionReportData().
                                getLastSeenSectorID().toInteger().shortValue());

                        report.setFirstSeenTime(new DordavoTimestamp(tagInfo.getDordavoDirectionReportData().
                                getFirstSeenTimestampUTC().toLong()));
                        report.setLastReadTime(new DordavoTimestamp(tagInfo.getDordavoDirectionReportData().
                                getLastSeenTimestampUTC().toLong()));

                        report.setTagPopulationStatus(
                                DirectionTagPopulationStatus.valueOf(
                                        tagInfo.getDordavoDirectionReportData().
                                                getTagPopulationStatus().intValue()));
                        report.setReportType(
                                DirectionReportType.valueOf(
                                        tagInfo.getDordavoDirectionReportData().
                                                getType().intValue()));

                        if (directionReportListener != null) {
                            directionReportListener.onDirectionReported(this, report);
                        }
                    }
                } else if (custom instanceof DordavoDiagnosticReport) {
                    DordavoDiagnosticReport diagReport = (DordavoDiagnosticReport) custom;
                    DiagnosticReport report = new DiagnosticReport();
                    for (int metricIndex = 0; metricIndex < diagReport.getMetric().size(); metricIndex++) {
                        report.addMetric(diagReport.getMetric().get(metricIndex).toInteger());
                    }

                    if (diagnosticsReportListener != null) {
                        diagnosticsReportListener.onDiagnosticsReported(this, report);
                    }
                }
            }
        }
    }
}
