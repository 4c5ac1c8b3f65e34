/*
 * Holds the settings of a tag authenticate operation: a csi byte, two reply flags, a challenge
 * message and an access password. Reads are public, while setting csi and the flags is left to
 * subclasses, which may throw OctaneSdkException.
 */
package com.dordavo.octane;

/**
 * Abstract base class for tag authenticate operations.
 */
public abstract class AbstractTagAuthenticateOp extends TagOp {

  byte csi;
  boolean includeReplyLen;
  boolean sendReply;
  TagData challengeMessage;
  TagData accessPassword;

  public byte getCsi() {
    return csi;
  }

  protected abstract void setCsi(byte value) throws OctaneSdkException;

  public boolean getIncludeReplyLen() {
    return includeReplyLen;
  }

  protected abstract void setIncludeReplyLen(boolean value) throws OctaneSdkException;

  public boolean getSendReply() {
    return sendReply;
  }

  protected abstract void setSendReply(boolean value) throws OctaneSdkException;

  public TagData getChallengeMessage() {
    return challengeMessage;
  }

  public void setChallengeMessage(TagData challengeMessage) throws OctaneSdkException {
    // A null argument is skipped, so the earlier message stays in place.
    if (challengeMessage != null) {
      this.challengeMessage = challengeMessage;
    }
  }

  public TagData getAccessPassword() {
    return accessPassword;
  }

  public void setAccessPassword(TagData accessPassword) throws OctaneSdkException {
    // Null is ignored here too, leaving any earlier password.
    if (accessPassword != null) {
      this.accessPassword = accessPassword;
    }
  }

}
