package com.dordavo.octane;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import org.llrp.ltk.generated.custom.parameters.DordavoAntennaAttemptEvent;
import org.llrp.ltk.generated.custom.parameters.DordavoAuthenticateOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.DordavoBlockPermalockOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.DordavoGPSCoordinates;
import org.llrp.ltk.generated.custom.parameters.DordavoGetQTConfigOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.DordavoMarginReadOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.DordavoPeakRSSI;
import org.llrp.ltk.generated.custom.parameters.DordavoRFDopplerFrequency;
import org.llrp.ltk.generated.custom.parameters.DordavoRFPhaseAngle;
import org.llrp.ltk.generated.custom.parameters.DordavoSerializedTID;
import org.llrp.ltk.generated.custom.parameters.DordavoSetQTConfigOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.DordavoTxPower;
import org.llrp.ltk.generated.custom.parameters.DordavoXPCWords;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpecResult;
import org.llrp.ltk.generated.interfaces.AirProtocolTagData;
import org.llrp.ltk.generated.messages.READER_EVENT_NOTIFICATION;
import org.llrp.ltk.generated.messages.RO_ACCESS_REPORT;
import org.llrp.ltk.generated.parameters.AISpecEvent;
import org.llrp.ltk.generated.parameters.C1G2BlockWriteOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2KillOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2LockOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2ReadOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2WriteOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2_CRC;
import org.llrp.ltk.generated.parameters.C1G2_PC;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.EPCData;
import org.llrp.ltk.generated.parameters.EPC_96;
import org.llrp.ltk.generated.parameters.ROSpecEvent;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPParameter;

public class DordavoReader implements LLRPEndpoint, KeepaliveTimeoutListener {

    private final ConcurrentHashMap<Integer, TagData> outstandingAuthenticateRequests =
            new ConcurrentHashMap<Integer, TagData>();

    void processOpSpecResults(TagOpReport opReport, TagReportData tr, Tag tag)
            throws OctaneSdkException {

        if(tr.getAccessCommandOpSpecResultList() != null) {
            for(AccessCommandOpSpecResult accessCommandOpSpecResult : tr.getAccessCommandOpSpecResultList()) {

                int accessSpecId = tr.getAccessSpecID().getAccessSpecID().intValue();

                // Handle C1G2 read results
                if(accessCommandOpSpecResult instanceof C1G2ReadOpSpecResult) {
                    C1G2ReadOpSpecResult c1g2ReadResult = (C1G2ReadOpSpecResult) accessCommandOpSpecResult;

                    TagReadOpResult readResult = new TagReadOpResult();
                    readResult.setResult(ReadResultStatus.valueOf(c1g2ReadResult.getResult().intValue()));
                    readResult.setOpId(c1g2ReadResult.getOpSpecID().toShort());
                    readResult.setSequenceId(accessSpecId);
                    if(c1g2ReadResult.getResult().intValue() == 0) {
                        readResult.setData(TagData.fromHexString(c1g2ReadResult.getReadData().toString()));
                    }
                    readResult.setTag(tag);
                    opReport.addResult(readResult);
                    continue;
                }

                // Handle C1G2 write results
                if(accessCommandOpSpecResult instanceof C1G2WriteOpSpecResult) {
                    C1G2WriteOpSpecResult c1g2WriteResult = (C1G2WriteOpSpecResult) accessCommandOpSpecResult;

                    TagWriteOpResult writeResult = new TagWriteOpResult();
                    writeResult.setResult(WriteResultStatus.valueOf(c1g2WriteResult.getResult().intValue()));
                    writeResult.setOpId(c1g2WriteResult.getOpSpecID().toShort());
                    writeResult.setSequenceId(accessSpecId);
                    writeResult.setNumWordsWritten(c1g2WriteResult.getNumWordsWritten().toShort());
                    writeResult.setTag(tag);
                    writeResult.setBlockWrite(false);
                    opReport.addResult(writeResult);
                    continue;
                }

                // Handle C1G2 block write results
                if(accessCommandOpSpecResult instanceof C1G2BlockWriteOpSpecResult) {
                    C1G2BlockWriteOpSpecResult c1g2WriteResult = (C1G2BlockWriteOpSpecResult) accessCommandOpSpecResult;

                    TagWriteOpResult writeResult = new TagWriteOpResult();
                    writeResult.setResult(WriteResultStatus.valueOf(c1g2WriteResult.getResult().intValue()));
                    writeResult.setOpId(c1g2WriteResult.getOpSpecID().toShort());
                    writeResult.setSequenceId(accessSpecId);
                    writeResult.setNumWordsWritten(c1g2WriteResult.getNumWordsWritten().toShort());
                    writeResult.setTag(tag);
                    writeResult.setBlockWrite(true);
                    opReport.addResult(writeResult);
                    continue;
                }

                // Handle C1G2 lock results
                if(accessCommandOpSpecResult instanceof C1G2LockOpSpecResult) {
                    C1G2LockOpSpecResult c1g2LockResult = (C1G2LockOpSpecResult) accessCommandOpSpecResult;

                    TagLockOpResult lockResult = new TagLockOpResult();
                    lockResult.setOpId(c1g2LockResult.getOpSpecID().toShort());
                    lockResult.setSequenceId(accessSpecId);
                    lockResult.setTag(tag);
                    lockResult.setResult(LockResultStatus.valueOf(c1g2LockResult.getResult().intValue()));
                    opReport.addResult(lockResult);
                    continue;
                }

                // Handle Dordavo QT set results
                if(accessCommandOpSpecResult instanceof DordavoSetQTConfigOpSpecResult) {
                    DordavoSetQTConfigOpSpecResult c1g2SetQtResults = (DordavoSetQTConfigOpSpecResult) accessCommandOpSpecResult;

                    TagQtSetOpResult setQtResult = new TagQtSetOpResult();
                    setQtResult.setOpId(c1g2SetQtResults.getOpSpecID().toShort());
                    setQtResult.setSequenceId(accessSpecId);
                    setQtResult.setTag(tag);
                    setQtResult.setResult(QtSetConfigResultStatus.valueOf(c1g2SetQtResults.getResult().intValue()));
                    opReport.addResult(setQtResult);
                    continue;
                }

                // Handle Dordavo QT get results
                if(accessCommandOpSpecResult instanceof DordavoGetQTConfigOpSpecResult) {
                    DordavoGetQTConfigOpSpecResult c1g2GetQtResults = (DordavoGetQTConfigOpSpecResult) accessCommandOpSpecResult;

                    TagQtGetOpResult getQtResult = new TagQtGetOpResult();
                    getQtResult.setOpId(c1g2GetQtResults.getOpSpecID().toShort());
                    getQtResult.setSequenceId(accessSpecId);
                    getQtResult.setTag(tag);
                    getQtResult.setResult(QtGetConfigResultStatus.valueOf(c1g2GetQtResults.getResult().intValue()));
                    getQtResult.setAccessRange(QtAccessRange.valueOf(c1g2GetQtResults.getAccessRange().intValue()));
                    getQtResult.setDataProfile(QtDataProfile.valueOf(c1g2GetQtResults.getDataProfile().intValue()));
                    opReport.addResult(getQtResult);
                    continue;
                }

                // Handle C1G2 kill results
                if(accessCommandOpSpecResult instanceof C1G2KillOpSpecResult) {
                    C1G2KillOpSpecResult c1g2KillResult = (C1G2KillOpSpecResult) accessCommandOpSpecResult;

                    TagKillOpResult killResult = new TagKillOpResult();
                    killResult.setOpId(c1g2KillResult.getOpSpecID().toShort());
                    killResult.setSequenceId(accessSpecId);
                    killResult.setTag(tag);
                    killResult.setResult(KillResultStatus.valueOf(c1g2KillResult.getResult().intValue()));
                    opReport.addResult(killResult);
                    continue;
                }

                // Handle Dordavo Block Permalock results
                if(accessCommandOpSpecResult instanceof DordavoBlockPermalockOpSpecResult) {
                    DordavoBlockPermalockOpSpecResult c1g2BplResult = (DordavoBlockPermalockOpSpecResult) accessCommandOpSpecResult;

                    TagBlockPermalockOpResult bplResult = new TagBlockPermalockOpResult();
                    bplResult.setOpId(c1g2BplResult.getOpSpecID().toShort());
                    bplResult.setSequenceId(accessSpecId);
                    bplResult.setResult(BlockPermalockResult.valueOf(c1g2BplResult.getResult().intValue()));
                    bplResult.setTag(tag);
                    opReport.addResult(bplResult);
                    continue;
                }

                // Handle Dordavo Margin Read results
                if(accessCommandOpSpecResult instanceof DordavoMarginReadOpSpecResult) {
                    DordavoMarginReadOpSpecResult c1g2MrResult = (DordavoMarginReadOpSpecResult) accessCommandOpSpecResult;

                    TagMarginReadOpResult mrResult = new TagMarginReadOpResult();
                    mrResult.setOpId(c1g2MrResult.getOpSpecID().toShort());
                    mrResult.setSequenceId(accessSpecId);
                    mrResult.setResult(MarginReadResult.valueOf(c1g2MrResult.getResult().intValue()));
                    mrResult.setTag(tag);
                    opReport.addResult(mrResult);
                    continue;
                }

                // Handle Dordavo Authenticate results
                if(accessCommandOpSpecResult instanceof DordavoAuthenticateOpSpecResult) {
                    DordavoAuthenticateOpSpecResult c1g2AuthResult = (DordavoAuthenticateOpSpecResult) accessCommandOpSpecResult;

                    TagDordavoAuthenticateOpResult authResult = new TagDordavoAuthenticateOpResult();
                    authResult.setTag(tag);
                    authResult.setOpId(c1g2AuthResult.getOpSpecID().toShort());
                    authResult.setResult(DordavoAuthenticateResult.valueOf(c1g2AuthResult.getResult().intValue()));
                    TagData originalChallengeMessage = this.outstandingAuthenticateRequests.remove(Integer.valueOf(authResult.getOpId()));
                    if(originalChallengeMessage != null) {
                        // If this is one of our outstanding requests, record tag memory response.
                        authResult.setChallengeMessage(originalChallengeMessage);
                        if(authResult.getResult() == DordavoAuthenticateResult.Success) {
                            BitArray_HEX rspBitArray = c1g2AuthResult.getResponse();
                            List<Integer> rspShortsList = this.bitArrayToList(rspBitArray);
                            switch (rspShortsList.size()) {
                                case 4:
                                    authResult.setResponseCypherMessage(TagData.fromWordList(rspShortsList.subList(0, 4)));
                                    break;
                                case 8:
                                    authResult.setResponseTid(TagData.fromWordList(rspShortsList.subList(0, 4)));
                                    authResult.setResponseCypherMessage(TagData.fromWordList(rspShortsList.subList(4, 8)));
                                    break;
                                default:
                                    throw new OctaneSdkException(String.format("Invalid word count in reply: %d. Expected count 4 or 8.", rspShortsList.size()));
                            }
                        }
                    } else {
                        authResult.setErrorMessage(String.format("Original message not found for OpSpecId: %d", authResult.getOpId()));
                    }

                    opReport.addResult(authResult);
                }
            }
        }
    }

    Tag buildTag(TagReportData tr) throws OctaneSdkException {
        Tag tag = new Tag();

        if(tr.getEPCParameter() != null) {
            LLRPParameter epcParameter = (LLRPParameter) tr.getEPCParameter();

            if(epcParameter.getName().equals("EPC_96")) {
                EPC_96 epc96 = (EPC_96)epcParameter;
                tag.setEpc(TagData.fromHexString(epc96.getEPC().toString()));
            }
            else if(epcParameter.getName().equals("EPCData")) {
                EPCData epcData = (EPCData)epcParameter;
                tag.setEpc(TagData.fromHexString(epcData.getEPC().toString()));
            }

            if(tr.getAntennaID() != null) {
                tag.setAntennaPortNumber(tr.getAntennaID().getAntennaID().toShort());
                tag.setAntennaPortNumberPresent(true);
            }

            if(tr.getChannelIndex() != null) {
                tag.setChannelInMhz(readerCapabilities.getTxFrequencies().get(tr.getChannelIndex().getChannelIndex().intValue() - 1));
                tag.setChannelInMhzPresent(true);
            }

            if(tr.getFirstSeenTimestampUTC() != null) {
                DordavoTimestamp dordavoTimestamp =
                        new DordavoTimestamp(tr.getFirstSeenTimestampUTC().getMicroseconds().toLong());
                tag.setFirstSeenTime(dordavoTimestamp);
                tag.setFirstSeenTimePresent(true);
            }

            if(tr.getLastSeenTimestampUTC() != null) {
                DordavoTimestamp dordavoTimestamp =
                        new DordavoTimestamp(tr.getLastSeenTimestampUTC().getMicroseconds().toLong());
                tag.setLastSeenTime(dordavoTimestamp);
                tag.setLastSeenTimePresent(true);
            }

            if(tr.getTagSeenCount() != null) {
                tag.setTagSeenCount(tr.getTagSeenCount().getTagCount().toShort());
                tag.setSeenCountPresent(true);
            }

            for(AirProtocolTagData airProtocolTagData : tr.getAirProtocolTagDataList()) {

                if(airProtocolTagData instanceof C1G2_CRC) {
                    C1G2_CRC crc = (C1G2_CRC) airProtocolTagData;
                    tag.setCrc(crc.getCRC().toShort());
                    tag.setCrcPresent(true);
                } else if(airProtocolTagData instanceof C1G2_PC) {
                    C1G2_PC pc = (C1G2_PC) airProtocolTagData;
                    tag.setPcBits(pc.getPC_Bits().toShort());
                    tag.setPcBitsPresent(true);
                }
            }

            for(Custom custom : tr.getCustomList()) {
                if(custom instanceof DordavoSerializedTID) {
                    DordavoSerializedTID tid = (DordavoSerializedTID) custom;
                    tag.setTid(TagData.fromHexString(tid.getTID().toString()));
                    tag.setFastIdPresent(true);

                    // Build the model details
                    TagModelDetails details = new TagModelDetails(tag.getTid().toHexString());
                    tag.setModelDetails(details);
                } else if(custom instanceof DordavoRFDopplerFrequency) {
                    DordavoRFDopplerFrequency doppler = (DordavoRFDopplerFrequency) custom;
                    tag.setRfDopplerFrequency(doppler.getDopplerFrequency().toShort() / 16.0);
                    tag.setRfDopplerFrequencyPresent(true);
                } else if(custom instanceof DordavoRFPhaseAngle) {
                    DordavoRFPhaseAngle phase = (DordavoRFPhaseAngle) custom;
                    tag.setPhaseAngleInRadians(phase.getPhaseAngle().toShort() * ((Math.PI * 2.0) / 4096));
                    tag.setRfPhaseAnglePresent(true);
                } else if(custom instanceof DordavoPeakRSSI) {
                    DordavoPeakRSSI rssi = (DordavoPeakRSSI) custom;
                    tag.setPeakRssiInDbm(rssi.getRSSI().toShort() / 100.0);
                    tag.setPeakRssiInDbmPresent(true);
                } else if(custom instanceof DordavoGPSCoordinates) {
                    DordavoGPSCoordinates gps = (DordavoGPSCoordinates) custom;
                    GpsCoordinates gpsCoodinates = new GpsCoordinates();
                    gpsCoodinates.setLatitude(gps.getLatitude().toInteger() / 1000000.0);
                    gpsCoodinates.setLongitude(gps.getLongitude().toInteger() / 1000000.0);
                    tag.setGpsCoodinates(gpsCoodinates);
                    tag.setGpsCoordinatesPresent(true);
                } else if(custom instanceof DordavoXPCWords){
                    DordavoXPCWords xpcWords = (DordavoXPCWords) custom;
                    if(xpcWords.getXPCWords() != null && xpcWords.getXPCWords().getByteLength() > 0
                            && xpcWords.getXPCWords().getByteLength() <= 4) {
                        tag.setXpcWordsPresent(true);
                        tag.setXpc(TagData.fromHexString(xpcWords.getXPCWords().toString()));
                    }
                } else if(custom instanceof DordavoTxPower) {
                    DordavoTxPower dordavoTxPower = (DordavoTxPower) custom;
                    tag.setTxPower(dordavoTxPower.getTxPower().toShort());
                    tag.setTxPowerPresent(true);
                }
            }

            return tag;
        }

        return null;
    }

    void onTagReportAvailableInternal(RO_ACCESS_REPORT msg) throws OctaneSdkException {

        if(msg.getTagReportDataList() != null && msg.getTagReportDataList().size() > 0) {
            TagReport invReport = new TagReport();
            TagOpReport opReport = new TagOpReport();

            List<TagReportData> tdlist = msg.getTagReportDataList();
            for (TagReportData tr : tdlist) {

                // Check for dordavo custom params
                Tag tag = this.buildTag(tr);
                if(tag != null) {
                    invReport.addTag(tag);

                    // Handle op specs if present
                    this.processOpSpecResults(opReport, tr, tag);
                }
            }

            if(invReport.getTags().size() > 0) {
                if(this.tagReportListener != null) {
                    this.tagReportListener.onTagReported(this, invReport);
                }
            }

            if(opReport.getResults().size() > 0) {
                if(this.tagOpCompleteListener != null) {
                    this.tagOpCompleteListener.onTagOpComplete(this, opReport);
                }
            }
        }

        // Process custom reports
        this.processCustomReports(msg);
    }

    void onReaderEventInternal(READER_EVENT_NOTIFICATION readerEvent) {

        if(readerEvent.getReaderEventNotificationData().getGPIEvent() != null) {
            GpiEvent e = new GpiEvent();
            e.setPortNumber(readerEvent.getReaderEventNotificationData().getGPIEvent()
                    .getGPIPortNumber().toShort());
            e.setState(readerEvent.getReaderEventNotificationData().getGPIEvent()
                    .getGPIEvent().toBoolean());

            if(this.gpiChangeListener != null) {
                this.gpiChangeListener.onGpiChanged(this, e);
            }
        }

        if(readerEvent.getReaderEventNotificationData().getAntennaEvent() != null) {
            AntennaEvent e = new AntennaEvent();
            e.setPortNumber(readerEvent.getReaderEventNotificationData().getAntennaEvent()
                    .getAntennaID().toShort());
            org.llrp.ltk.generated.enumerations.AntennaEventType aet = readerEvent.getReaderEventNotificationData().getAntennaEvent()
                    .getEventType();
            e.setState(AntennaEventType.valueOf(aet.intValue()));

            if(this.antennaChangeListener != null) {
                this.antennaChangeListener.onAntennaChanged(this, e);
            }
        }

        AISpecEvent aiSpecEvent = readerEvent.getReaderEventNotificationData().getAISpecEvent();
        if (aiSpecEvent != null) {
            if (aiSpecEvent.getEventType().intValue() == 0) {
                if (this.endOfCycleListener != null) {
                    this.endOfCycleListener.onEndOfCycle(this);
                }
            }
        }

        // Check for custom events
        for(Custom custom : readerEvent.getReaderEventNotificationData().getCustomList()) {
            if(custom instanceof DordavoAntennaAttemptEvent) {
                DordavoAntennaAttemptEvent dordavoAntennaAttemptEvent = (DordavoAntennaAttemptEvent) custom;
                AntennaEvent e = new AntennaEvent();
                e.setPortNumber(dordavoAntennaAttemptEvent.getAntennaID().toShort());
                e.setState(AntennaEventType.AntennaStarted);
                if(this.antennaStartListener != null) {
                    this.antennaStartListener.onAntennaStarted(this, e);
                }
                break;
            }
        }

        // Check for report buffer warning
        if(readerEvent.getReaderEventNotificationData().getReportBufferLevelWarningEvent() != null) {

            BufferWarningEvent e = new BufferWarningEvent();
            e.setPercentFull(readerEvent.getReaderEventNotificationData().getReportBufferLevelWarningEvent()
                    .getReportBufferPercentageFull().toByte());

            if(this.bufferWarningListener != null) {
                this.bufferWarningListener.onBufferWarning(this, e);
            }
        }

        // Check for report buffer overflow
        if(readerEvent.getReaderEventNotificationData().getReportBufferOverflowErrorEvent() != null) {
            BufferOverflowEvent e = new BufferOverflowEvent();
            if(this.bufferOverflowListener != null) {
                this.bufferOverflowListener.onBufferOverflow(this, e);
            }
        }

        // Check for reader start and stop events
        if(readerEvent.getReaderEventNotificationData().getROSpecEvent() != null) {
            ROSpecEvent r = readerEvent.getReaderEventNotificationData().getROSpecEvent();
            if(r.getEventType().intValue() == 0) {
                if(this.readerStartListener != null) {
                    this.readerStartListener.onReaderStart(this, new ReaderStartEvent());
                }
            }
            if(r.getEventType().intValue() == 1) {
                if(this.readerStopListener != null) {
                    this.readerStopListener.onReaderStop(this, new ReaderStopEvent());
                }
            }
        }

        if(readerEvent.getReaderEventNotificationData().getConnectionAttemptEvent() != null) {
            org.llrp.ltk.generated.parameters.ConnectionAttemptEvent re = readerEvent.getReaderEventNotificationData()
                    .getConnectionAttemptEvent();
            if(re.getStatus().intValue() == 4) {
                if(this.connectionAttemptListener != null) {
                    this.connectionAttemptListener.onConnectionAttempt(this, new ConnectionAttemptEvent());
                }
            }
        }

        if(readerEvent.getReaderEventNotificationData().getConnectionCloseEvent() != null) {
            if(this.connectionCloseListener != null) {
                this.connectionCloseListener.onConnectionClose(this, new ConnectionCloseEvent());
            }
        }
    }
    //Listeners
    TagReportListener tagReportListener;
    TagOpCompleteListener tagOpCompleteListener;
    GpiChangeListener gpiChangeListener;
    AntennaChangeListener antennaChangeListener;
    AntennaStartListener antennaStartListener;
    EndOfCycleListener endOfCycleListener;
    ReaderStartListener readerStartListener;
    ReaderStopListener readerStopListener;
    BufferWarningListener bufferWarningListener;
    BufferOverflowListener bufferOverflowListener;
    ConnectionAttemptListener connectionAttemptListener;
    ConnectionCloseListener connectionCloseListener;

    FeatureSet readerCapabilities = null;
}
