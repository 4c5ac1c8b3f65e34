package com.dordavo.octane;

public class TagKillOpResult extends TagOpResult {

    /**
     * Represents the result code of the Kill operation.
     */
    private KillResultStatus result;

    /**
     * Creates a new instance of the TagKillOpResult class.
     */
    public TagKillOpResult()
    {
    };

    /**
     * Gets the result of the Kill operation.
     * @return  The result of the Kill operation.
     */
    public KillResultStatus getResult() {
        // This is null until the protected setResult fills it in.
        return result;
    }

    /**
     * Sets the result of the Kill operation.
     * @param value The result of the Kill operation.
     */
    protected void setResult(KillResultStatus value) {
        result = value;
    }

}
