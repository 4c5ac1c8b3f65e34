package com.dordavo.octane;

import java.util.List;

import org.llrp.ltk.types.BitArray_HEX;

/**
 * The TagDordavoAuthenticateOp uses cryptographic suite index number 1 to create a challenge message.
 * The TagDordavoAuthenticateOp makes various assumptions about the parameters of the cryptographic suite index number and should only be used in cases where they hold true.
 *
 */



public class TagDordavoAuthenticateOp extends AbstractTagAuthenticateOp {

    public TagDordavoAuthenticateOp() {

    };

    /**
     * Size constants for the Dordavo authenticate operation.
     */
    final static int roMsgLengthWords = 3;
    /**
     * Six bytes make three 16-bit words, the 48 bits named in the challenge error message.
     */
    final static int roMsgLengthBytes = 6;
    /**
     * Four bytes make a 32-bit access password; any other size is rejected.
     */
    final static int accessPwByteSize = 4;

    @Override
    public void setAccessPassword(TagData accessPassword) throws OctaneSdkException {
        // A null accessPassword throws NullPointerException here, before the size check.
        int pwSz = accessPassword.getCountBytes();
        if (pwSz != accessPwByteSize) {
            throw new OctaneSdkException(String.format("Access Password is %d bytes. Expecting %d.", pwSz, accessPwByteSize));
        }

        this.accessPassword = accessPassword;
    }

    @Override
    public boolean getSendReply() {
        // These three properties are fixed for this operation; each setter throws rather than
        // accept a change.
        return true;
    }
    @Override
    protected void setSendReply(boolean sendReply) throws OctaneSdkException {
        throw new OctaneSdkException("TagDordavoAuthenticateOp will always send reply and cannot be changed.");
    }

    @Override
    public boolean getIncludeReplyLen() {
        return false;
    }
    @Override
    protected void setIncludeReplyLen(boolean includeReplyLen) throws OctaneSdkException {
        throw new OctaneSdkException("TagDordavoAuthenticateOp will never include reply length and cannot be changed.");
    }

    @Override
    public byte getCsi() {
        return 1;
    }
    @Override
    protected void setCsi(byte csi) throws OctaneSdkException {
        throw new OctaneSdkException("TagDordavoAuthenticateOp uses cryptographic suite index number 1 and cannot be changed.");
    }

    /**
     * Include TID field in Response to RO from Tag
     */
    private boolean includeTid = true;

    /**
     * Set/Get the IncludeTidInReply value
     * @return Include TID in reply
     */
    public boolean getIncludeTidInReply() {
        return includeTid;
    }
    public void setIncludeTidInReply(boolean includeTid) {
        this.includeTid = includeTid;
    }

    @Override
    public void setChallengeMessage(TagData challengeMessage) throws OctaneSdkException {
        // A null challenge throws NullPointerException here, not OctaneSdkException.
        if (challengeMessage.getCountBytes() != roMsgLengthBytes) {
            throw new OctaneSdkException(String.format("Received: %d bits. Expected: 48 bits.", (challengeMessage.getCountBytes() * 8)));
        }
        else {
            this.challengeMessage = challengeMessage;
        }
    }

    public BitArray_HEX getMessageIncludingHeader() throws OctaneSdkException {

        // This null check only applies when setChallengeMessage was never called, because the
        // setter rejects null by throwing.
        if(this.challengeMessage == null)
        {
            throw new OctaneSdkException("The Challenge Message is null. Expected: a TagData of 3 words.");
        }

        // The flag must be set after the mask so that the 0x03FF step cannot clear it. For
        // example, first word 0xFFFF becomes 0x03FF, and then 0x07FF when includeTid is true.
        List<Integer> msgAsShorts = challengeMessage.toWordList();

        // Keep only the low 10 bits of the first word.
        msgAsShorts.set(0, msgAsShorts.get(0) & 0x03FF);

        // Set the flag asking the tag to include its TID in the reply.
        if (includeTid) {
            msgAsShorts.set(0, msgAsShorts.get(0) | 0x0400);
        }

        return new BitArray_HEX(TagData.fromWordList(msgAsShorts).toHexString());
    }

}
