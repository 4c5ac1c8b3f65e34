package com.dordavo.octane;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.custom.enumerations.DordavoQTAccessRange;
import org.llrp.ltk.generated.custom.enumerations.DordavoQTDataProfile;
import org.llrp.ltk.generated.custom.enumerations.DordavoQTPersistence;
import org.llrp.ltk.generated.custom.parameters.DordavoAccessSpecConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoAuthenticate;
import org.llrp.ltk.generated.custom.parameters.DordavoBlockPermalock;
import org.llrp.ltk.generated.custom.parameters.DordavoBlockWriteWordCount;
import org.llrp.ltk.generated.custom.parameters.DordavoGetQTConfig;
import org.llrp.ltk.generated.custom.parameters.DordavoMarginRead;
import org.llrp.ltk.generated.custom.parameters.DordavoOpSpecRetryCount;
import org.llrp.ltk.generated.custom.parameters.DordavoSetQTConfig;
import org.llrp.ltk.generated.enumerations.AccessReportTriggerType;
import org.llrp.ltk.generated.enumerations.AccessSpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.C1G2LockDataField;
import org.llrp.ltk.generated.enumerations.C1G2LockPrivilege;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpec;
import org.llrp.ltk.generated.messages.ADD_ACCESSSPEC;
import org.llrp.ltk.generated.messages.ADD_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ERROR_MESSAGE;
import org.llrp.ltk.generated.messages.GET_ACCESSSPECS;
import org.llrp.ltk.generated.messages.GET_ACCESSSPECS_RESPONSE;
import org.llrp.ltk.generated.messages.GET_REPORT;
import org.llrp.ltk.generated.parameters.AccessCommand;
import org.llrp.ltk.generated.parameters.AccessReportSpec;
import org.llrp.ltk.generated.parameters.AccessSpec;
import org.llrp.ltk.generated.parameters.AccessSpecStopTrigger;
import org.llrp.ltk.generated.parameters.C1G2BlockWrite;
import org.llrp.ltk.generated.parameters.C1G2Kill;
import org.llrp.ltk.generated.parameters.C1G2Lock;
import org.llrp.ltk.generated.parameters.C1G2LockPayload;
import org.llrp.ltk.generated.parameters.C1G2Read;
import org.llrp.ltk.generated.parameters.C1G2TagSpec;
import org.llrp.ltk.generated.parameters.C1G2TargetTag;
import org.llrp.ltk.generated.parameters.C1G2Write;
import org.llrp.ltk.net.LLRPConnection;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class DordavoReader implements LLRPEndpoint, KeepaliveTimeoutListener {
    /// <summary>
    /// LLRP connection used to send commands to the reader
    /// </summary>
    LLRPConnection readerConnection;

    /// <summary>
    /// Maps the op spec IDs of Authenticate access operations to the
    /// outgoing auth messages that were specified in the access spec.
    /// </summary>
    private final ConcurrentHashMap<Integer, TagData> outstandingAuthenticateRequests =
        new ConcurrentHashMap<Integer, TagData>();

    int messageTimeout;

    /**
     * Convert a bit array into a 16 bit word integer list.
     * 
     * @param bits - The binary array.
     * @return A list of integers where each integer is 16 bits wide.
     */
    List<Integer> bitArrayToList(BitArray_HEX bits) {
        List<Integer> result = new ArrayList<Integer>();
        int wordCount = bits.size() / 16;

        for (int tempShortPtr = 0; tempShortPtr < wordCount; tempShortPtr++) {
            int tempWordEnd = (tempShortPtr * 16) + 16;
            int currentWord = 0;

            for (int tempBitPtr = tempShortPtr * 16; tempBitPtr < tempWordEnd; tempBitPtr++) {
                Bit currentBit = bits.get(tempBitPtr);
                if (currentBit != null) {
                    // Put the bit's value into the lowest bit of the current word.
                    int bitMask = 0x01 & currentBit.intValue();
                    currentWord |= bitMask;
                }

                if (tempBitPtr < tempWordEnd - 1) {
                    // We haven't gotten to the end of the word yet, so
                    // shift by one bit to put the bit in the correct place
                    // for the next bit.
                    currentWord <<= 1;
                }
            }
            result.add(currentWord);
        }
        return result;
    }

    /**
     * Manually query the reader for tags.
     * 
     * @throws OctaneSdkException - Thrown if the reader is not connected.
     */
    public void queryTags()
        throws OctaneSdkException {
        if (readerConnection == null) {
            throw new OctaneSdkException(
                "You must connect to the reader before querying tags.");
        }
        getTagReports();
    }

    /**
     * Sends a GET_REPORT message to the reader.  This is used for manual querying of tags.
     * 
     * @throws OctaneSdkException
     */
    void getTagReports()
        throws OctaneSdkException {
        GET_REPORT msg = new GET_REPORT();
        msg.setMessageID(getUniqueMessageID());
        readerConnection.send(msg);
    }

    /**
     * Send the op sequence to the reader, then enable it if it is active.
     * 
     * @param opsequence Tag operation sequence to be added
     * @throws OctaneSdkException Thrown if the sequence is empty or the reader reported an error during this operation
     */
    public void addOpSequence(TagOpSequence opsequence)
        throws OctaneSdkException {
        if (null == opsequence || opsequence.getOps() == null ||
            opsequence.getOps().isEmpty()) {
            throw new OctaneSdkException(
                "Cannot add empty operation sequence");
        }

        addAccessSpec(opsequence);

        // if this op sequence is active, enable access specs
        if (opsequence.getState() == SequenceState.Active) {
            enableAccessSpec(opsequence.getId());
        }
    }

    /**
     * Get the current list of access specs registered with the reader.
     * 
     * @return The reader's GET_ACCESSSPECS response
     * @throws OctaneSdkException If no valid response was received from the reader
     */
    public GET_ACCESSSPECS_RESPONSE getAccessSpec()
        throws OctaneSdkException {
        GET_ACCESSSPECS msg = new GET_ACCESSSPECS();
        msg.setMessageID(this.getUniqueMessageID());
        GET_ACCESSSPECS_RESPONSE rsp = null;
        String msgType = "GET_ACCESSSPEC";
        ERROR_MESSAGE msgErr = null;

        try {
            rsp = (GET_ACCESSSPECS_RESPONSE)this.readerConnection.transact(
                msg,
                this.messageTimeout);
        }

        catch (TimeoutException e) {
            throwTimeoutException(msgType);
        }

        checkForNullReply(msgType, rsp, msgErr);
        checkLlrpReply(rsp.getLLRPStatus(), msgErr, msgType);

        return (rsp);
    }

    void addAccessSpec(TagOpSequence opsequence)
        throws OctaneSdkException {
        ADD_ACCESSSPEC msg = new ADD_ACCESSSPEC();
        msg.setMessageID(this.getUniqueMessageID());
        ERROR_MESSAGE msgErr = null;

        msg.setAccessSpec(new AccessSpec());
        msg.getAccessSpec().setAntennaID(
            new org.llrp.ltk.types.UnsignedShort(opsequence.getAntennaId()));
        msg.getAccessSpec()
            .setROSpecID(new org.llrp.ltk.types.UnsignedInteger(0));
        msg.getAccessSpec().setProtocolID(
            new org.llrp.ltk.generated.enumerations.AirProtocols(1));
        msg.getAccessSpec().setCurrentState(
            new org.llrp.ltk.generated.enumerations.AccessSpecState(0));
        msg.getAccessSpec().setAccessSpecStopTrigger(
            new AccessSpecStopTrigger());

        if (opsequence.getSequenceStopTrigger() == SequenceTriggerType.ExecutionCount) {
            msg.getAccessSpec()
                .getAccessSpecStopTrigger()
                    .setAccessSpecStopTrigger(
                        new AccessSpecStopTriggerType(1));
            msg.getAccessSpec()
                .getAccessSpecStopTrigger()
                    .setOperationCountValue(
                        new UnsignedShort(opsequence.getExecutionCount()));
        }

        else {
            msg.getAccessSpec()
                .getAccessSpecStopTrigger()
                    .setAccessSpecStopTrigger(
                        new AccessSpecStopTriggerType(0));
            msg.getAccessSpec()
                .getAccessSpecStopTrigger()
                    .setOperationCountValue(new UnsignedShort(0));
        }

        msg.getAccessSpec().setAccessSpecID(
            new org.llrp.ltk.types.UnsignedInteger(opsequence.getId()));
        msg.getAccessSpec().setAccessCommand(new AccessCommand());
        C1G2TagSpec tagspec = new C1G2TagSpec();
        List<C1G2TargetTag> tlist = new ArrayList<C1G2TargetTag>();
        tagspec.setC1G2TargetTagList(tlist);
        C1G2TargetTag tag = new C1G2TargetTag();

        if (opsequence.getTargetTag() == null) {
            // match everything.
            opsequence.setTargetTag(new TargetTag());
            opsequence.getTargetTag().setBitPointer((short)0);
            opsequence.getTargetTag().setData(""); // empty hex string
            opsequence.getTargetTag().setMemoryBank(MemoryBank.Epc);
        }

        if (opsequence.getTargetTag().getMask() == null) {
            // mask every bit of the match data
            String mask = "";
            for (int i = 0; i < opsequence.getTargetTag().getData().length(); i++) {
                mask += "F";
            }

            opsequence.getTargetTag().setMask(mask);
        }

        tag.setMatch(new Bit(true));
        tag.setMB(twoBitFieldFromInt(opsequence.getTargetTag()
            .getMemoryBank()
                .getValue()));
        tag.setPointer(new org.llrp.ltk.types.UnsignedShort(opsequence
            .getTargetTag()
                .getBitPointer()));
        tag.setTagData(new BitArray_HEX(opsequence.getTargetTag().getData()));
        tag.setTagMask(new BitArray_HEX(opsequence.getTargetTag().getMask()));
        tagspec.getC1G2TargetTagList().add(tag);
        msg.getAccessSpec()
            .getAccessCommand()
                .setAirProtocolTagSpec(tagspec);
        List<AccessCommandOpSpec> olist = new ArrayList<AccessCommandOpSpec>();
        msg.getAccessSpec().getAccessCommand().setAccessCommandOpSpecList(olist);

        for (TagOp t : opsequence.getOps()) {
            if (t instanceof TagReadOp) {
                TagReadOp tr = (TagReadOp)t;
                C1G2Read c1g2read = new C1G2Read();

                if (tr.getAccessPassword() != null) {
                    c1g2read.setAccessPassword(new UnsignedInteger(tr
                        .getAccessPassword()
                            .toDoubleWord()));
                }

                else {
                    c1g2read.setAccessPassword(new UnsignedInteger(0));
                }

                c1g2read.setMB(twoBitFieldFromInt(tr.getMemoryBank().getValue()));
                c1g2read.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(
                    tr.Id));
                c1g2read.setWordCount(new org.llrp.ltk.types.UnsignedShort(tr
                    .getWordCount()));
                c1g2read.setWordPointer(new org.llrp.ltk.types.UnsignedShort(
                    tr.getWordPointer()));
                msg.getAccessSpec()
                    .getAccessCommand()
                        .addToAccessCommandOpSpecList(c1g2read);
            }

            else if (t instanceof TagWriteOp) {
                TagWriteOp tw = (TagWriteOp)t;

                if (opsequence.isBlockWriteEnabled()) {
                    C1G2BlockWrite c1g2bwrite = new C1G2BlockWrite();

                    if (tw.getAccessPassword() != null) {
                        c1g2bwrite.setAccessPassword(new UnsignedInteger(tw
                            .getAccessPassword()
                                .toDoubleWord()));
                    }

                    else {
                        c1g2bwrite.setAccessPassword(new UnsignedInteger(0));
                    }

                    c1g2bwrite.setMB(twoBitFieldFromInt(tw
                        .getMemoryBank()
                            .getValue()));
                    c1g2bwrite.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(
                        tw.Id));
                    c1g2bwrite.setWordPointer(new org.llrp.ltk.types.UnsignedShort(
                        tw.getWordPointer()));
                    c1g2bwrite.setWriteData(new org.llrp.ltk.types.UnsignedShortArray_HEX(
                        tw.getData().toHexWordString()));
                    msg.getAccessSpec()
                        .getAccessCommand()
                            .addToAccessCommandOpSpecList(c1g2bwrite);
                }

                else {
                    C1G2Write c1g2write = new C1G2Write();

                    if (tw.getAccessPassword() != null) {
                        c1g2write.setAccessPassword(new UnsignedInteger(tw
                            .getAccessPassword()
                                .toDoubleWord()));
                    }

                    else {
                        c1g2write.setAccessPassword(new UnsignedInteger(0));
                    }

                    c1g2write.setMB(twoBitFieldFromInt(tw.getMemoryBank()
                        .getValue()));
                    c1g2write.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(
                        tw.Id));
                    c1g2write.setWordPointer(new org.llrp.ltk.types.UnsignedShort(
                        tw.getWordPointer()));
                    c1g2write.setWriteData(new org.llrp.ltk.types.UnsignedShortArray_HEX(
                        tw.getData().toHexWordString()));
                    msg.getAccessSpec()
                        .getAccessCommand()
                            .addToAccessCommandOpSpecList(c1g2write);
                }
            }

            else if (t instanceof TagLockOp) {
                TagLockOp tl = (TagLockOp)t;

                if (tl.getLockCount() == 0) {
                    throw new OctaneSdkException(
                        "The TagLockOp does not specify any lock operations");
                }

                C1G2Lock c1g2l = new C1G2Lock();

                if (tl.getAccessPassword() != null) {
                    c1g2l.setAccessPassword(new UnsignedInteger(tl
                        .getAccessPassword()
                            .toDoubleWord()));
                }

                else {
                    c1g2l.setAccessPassword(new UnsignedInteger(0));
                }

                c1g2l.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(tl.Id));
                c1g2l.setC1G2LockPayloadList(new ArrayList<C1G2LockPayload>());

                if (tl.getKillPasswordLockType() != TagLockState.None) {
                    // Kill Password
                    C1G2LockPayload lp = new C1G2LockPayload();
                    lp.setPrivilege(new C1G2LockPrivilege(tl
                        .getKillPasswordLockType()
                            .getValue()));
                    lp.setDataField(new C1G2LockDataField(LockMemoryBank.KillPassword.getValue()));
                    c1g2l.addToC1G2LockPayloadList(lp);
                }

                if (tl.getAccessPasswordLockType() != TagLockState.None) {
                    // Access Password
                    C1G2LockPayload lp = new C1G2LockPayload();
                    lp.setPrivilege(new C1G2LockPrivilege(tl
                        .getAccessPasswordLockType()
                            .getValue()));
                    lp.setDataField(new C1G2LockDataField(LockMemoryBank.AccessPassword.getValue()));
                    c1g2l.addToC1G2LockPayloadList(lp);
                }

                if (tl.getEpcLockType() != TagLockState.None) {
                    // EPC 
                    C1G2LockPayload lp = new C1G2LockPayload();
                    lp.setPrivilege(new C1G2LockPrivilege(tl
                        .getEpcLockType()
                            .getValue()));
                    lp.setDataField(new C1G2LockDataField(LockMemoryBank.Epc.getValue()));
                    c1g2l.addToC1G2LockPayloadList(lp);
                }

                if (tl.getTidLockType() != TagLockState.None) {

                    // TID
                    C1G2LockPayload lp = new C1G2LockPayload();
                    lp.setPrivilege(new C1G2LockPrivilege(tl
                        .getTidLockType()
                            .getValue()));
                    lp.setDataField(new C1G2LockDataField(LockMemoryBank.Tid.getValue()));
                    c1g2l.addToC1G2LockPayloadList(lp);
                }

                if (tl.getUserLockType() != TagLockState.None) {

                    // User
                    C1G2LockPayload lp = new C1G2LockPayload();
                    lp.setPrivilege(new C1G2LockPrivilege(tl
                        .getUserLockType()
                            .getValue()));
                    lp.setDataField(new C1G2LockDataField(LockMemoryBank.User.getValue()));
                    c1g2l.addToC1G2LockPayloadList(lp);
                }

                msg.getAccessSpec()
                    .getAccessCommand()
                        .addToAccessCommandOpSpecList(c1g2l);
            }

            else if (t instanceof TagKillOp) {
                TagKillOp tk = (TagKillOp)t;
                C1G2Kill c1g2k = new C1G2Kill();
                c1g2k.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(tk.Id));

                c1g2k.setKillPassword(new UnsignedInteger(tk
                    .getKillPassword()
                        .toDoubleWord()));
                msg.getAccessSpec()
                    .getAccessCommand()
                        .addToAccessCommandOpSpecList(c1g2k);
            }

            else if (t instanceof TagBlockPermalockOp) {
                TagBlockPermalockOp tb = (TagBlockPermalockOp)t;
                DordavoBlockPermalock ibp = new DordavoBlockPermalock();

                if (tb.getAccessPassword() != null) {
                    ibp.setAccessPassword(new UnsignedInteger(tb
                        .getAccessPassword()
                            .toDoubleWord()));
                }

                else {
                    ibp.setAccessPassword(new UnsignedInteger(0));
                }

                ibp.setMB(twoBitFieldFromInt(MemoryBank.User.getValue()));
                ibp.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(tb.Id));
                ibp.setBlockPointer(new UnsignedShort(0));
                ibp.setBlockMask(new UnsignedShortArray_HEX(tb
                    .getBlockMask()
                        .toHexWordString()));
                msg.getAccessSpec()
                    .getAccessCommand()
                        .addToAccessCommandOpSpecList(ibp);
            }

            else if (t instanceof TagMarginReadOp) {
                TagMarginReadOp mrOp = (TagMarginReadOp)t;
                DordavoMarginRead c1g2MR = new DordavoMarginRead();

                if (mrOp.getAccessPassword() != null) {
                    c1g2MR.setAccessPassword(new UnsignedInteger(mrOp
                        .getAccessPassword()
                            .toDoubleWord()));
                }

                else {
                    c1g2MR.setAccessPassword(new UnsignedInteger(0));
                }

                c1g2MR.setMB(twoBitFieldFromInt(mrOp.getMemoryBank().getValue()));
                c1g2MR.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(mrOp.Id));
                c1g2MR.setBitPointer(new org.llrp.ltk.types.UnsignedShort(mrOp
                    .getBitPointer()));
                c1g2MR.setBitLength(new org.llrp.ltk.types.UnsignedByte(mrOp
                    .getMarginMask()
                        .getBitLength()));
                c1g2MR.setMask(new org.llrp.ltk.types.UnsignedShortArray_HEX(mrOp
                    .getMarginMask()
                        .toHexWordString()));
                msg.getAccessSpec()
                    .getAccessCommand()
                        .addToAccessCommandOpSpecList(c1g2MR);
            }

            else if (t instanceof TagQtSetOp) {
                TagQtSetOp tqt = (TagQtSetOp)t;
                DordavoSetQTConfig iqt = new DordavoSetQTConfig();

                if (tqt.getAccessPassword() != null) {
                    iqt.setAccessPassword(new UnsignedInteger(tqt
                        .getAccessPassword()
                            .toDoubleWord()));
                }

                else {
                    iqt.setAccessPassword(new UnsignedInteger(0));
                }

                iqt.setAccessRange(new DordavoQTAccessRange(tqt
                    .getAccessRange()
                        .getValue()));
                iqt.setDataProfile(new DordavoQTDataProfile(tqt
                    .getDataProfile()
                        .getValue()));
                iqt.setPersistence(new DordavoQTPersistence(tqt
                    .getPersistence()
                        .getValue()));
                iqt.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(tqt.Id));
                msg.getAccessSpec()
                    .getAccessCommand()
                        .addToAccessCommandOpSpecList(iqt);
            }

            else if (t instanceof TagQtGetOp) {
                TagQtGetOp tqt = (TagQtGetOp)t;
                DordavoGetQTConfig iqt = new DordavoGetQTConfig();

                if (tqt.getAccessPassword() != null) {
                    iqt.setAccessPassword(new UnsignedInteger(tqt
                        .getAccessPassword()
                            .toDoubleWord()));
                }

                else {
                    iqt.setAccessPassword(new UnsignedInteger(0));
                }

                iqt.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(tqt.Id));
                msg.getAccessSpec()
                    .getAccessCommand()
                        .addToAccessCommandOpSpecList(iqt);
            }

            else if (t instanceof TagDordavoAuthenticateOp) {

                TagDordavoAuthenticateOp authOp = (TagDordavoAuthenticateOp)t;
                DordavoAuthenticate pAuth = new DordavoAuthenticate();
                BitArray_HEX fullMsgAsBitArray =
                    authOp.getMessageIncludingHeader();
                String fullMsgAsHexString = fullMsgAsBitArray.toString();
                TagData fullMsgAsTagData =
                    TagData.fromHexString(fullMsgAsHexString);
                TagData accessPwd = authOp.getAccessPassword();

                if (accessPwd != null) {
                    pAuth.setAccessPassword(new UnsignedInteger(accessPwd.toDoubleWord()));
                }

                else {
                    pAuth.setAccessPassword(new UnsignedInteger(0));
                }

                pAuth.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(authOp.Id));
                pAuth.setCSI(new org.llrp.ltk.types.UnsignedByte(authOp.getCsi()));
                pAuth.setIncRepLen(new Bit(authOp.getIncludeReplyLen()));
                pAuth.setSendRep(new Bit(authOp.getSendReply()));
                pAuth.setMessage(fullMsgAsBitArray);

                this.outstandingAuthenticateRequests.putIfAbsent(
                    pAuth.getOpSpecID().intValue(),
                    fullMsgAsTagData);

                msg.getAccessSpec()
                    .getAccessCommand()
                        .addToAccessCommandOpSpecList(pAuth);
            }
        }

        msg.getAccessSpec().setAccessReportSpec(new AccessReportSpec());
        msg.getAccessSpec()
            .getAccessReportSpec()
                .setAccessReportTrigger(new AccessReportTriggerType(0));

        if (opsequence.isBlockWriteEnabled()) {
            DordavoAccessSpecConfiguration iaspec =
                new DordavoAccessSpecConfiguration();
            iaspec.setDordavoBlockWriteWordCount(new DordavoBlockWriteWordCount());
            iaspec.getDordavoBlockWriteWordCount()
                .setWordCount(new org.llrp.ltk.types.UnsignedShort(opsequence
                    .getBlockWriteWordCount()));
            iaspec.setDordavoOpSpecRetryCount(new DordavoOpSpecRetryCount());
            iaspec.getDordavoOpSpecRetryCount().setRetryCount(
                new org.llrp.ltk.types.UnsignedShort(opsequence
                    .getBlockWriteRetryCount()));
            msg.getAccessSpec().addToCustomList(iaspec);
        }

        ADD_ACCESSSPEC_RESPONSE rsp = null;
        String msgType = "ADD_ACCESSSPEC";

        try {
            rsp = (ADD_ACCESSSPEC_RESPONSE)this.readerConnection.transact(
                msg,
                this.messageTimeout);
        }

        catch (TimeoutException e) {
            throwTimeoutException(msgType);
        }

        checkForNullReply(msgType, rsp, msgErr);

        StatusCode status = rsp.getLLRPStatus().getStatusCode();

        if (!status
            .equals(new org.llrp.ltk.generated.enumerations.StatusCode(
                "M_Success"))) {
            String err = "failure";

            try {
                err = rsp.toXMLString();
            }

            catch (InvalidLLRPMessageException e) {
            }

            throw new OctaneSdkException("Error adding access specs: " + err);
        }
    }

    public void enableOpSequence(int sequenceId)
        throws OctaneSdkException {
        enableAccessSpec(sequenceId);
    }

    public void deleteOpSequence(int sequenceId)
        throws OctaneSdkException {
        deleteAccessSpec(sequenceId);
    }

    public void deleteAllOpSequences()
        throws OctaneSdkException {
        deleteAccessSpec(0);
    }

}
