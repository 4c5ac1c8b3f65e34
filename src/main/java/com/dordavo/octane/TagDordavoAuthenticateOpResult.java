package com.dordavo.octane;

/**
 * Encapsulates the results from a tag authenticate operation.
 */
public class TagDordavoAuthenticateOpResult extends TagOpResult {

    /**
     * Constructs a new TagDordavoAuthenticateOpResult instance.
     */
    public TagDordavoAuthenticateOpResult() {
    }

    /**
     * Gets The result of a single Dordavo Tag Authentication Operation.
     *
     * @return The result of a single Dordavo Tag Authentication Operation.
     */
    public DordavoAuthenticateResult getResult() {
        return result;
    }

    protected void setResult(DordavoAuthenticateResult value) {
        result = value;
    }
    /**
     * The result of the Dordavo Tag Authentication Operation.
     */
    private DordavoAuthenticateResult result;
    /**
     * All four fields stay null until set.
     */
    private TagData challengeMessage;
    private TagData responseCypherMessage;
    private TagData responseTid;
    private String errorMsg;


    /**
     * Gets ChallengeMessage, the message sent to the Tag.
     */
    public TagData getChallengeMessage() {
        return challengeMessage;
    }
    /**
     * This setter is public, while the other setters are package-private or protected.
     */
    public void setChallengeMessage(TagData challengeMessage) {
        this.challengeMessage = challengeMessage;
    }

    /**
     * Gets ResponseCypherMessage.
     */
    public TagData getResponseCypherMessage() {
        return responseCypherMessage;
    }
    void setResponseCypherMessage(TagData responseCypherMessage) {
        this.responseCypherMessage = responseCypherMessage;
    }

    /**
     * Gets Tag Response for TID
     */
    public TagData getResponseTid() {
        return responseTid;
    }
    void setResponseTid(TagData responseTid) {
        this.responseTid = responseTid;
    }

    /**
     * This returns null when no error message was set.
     */
    public String getErrorMessage() {
        return errorMsg;
    }
    void setErrorMessage(String errorMessage)
    {
        errorMsg = errorMessage;
    };

}
