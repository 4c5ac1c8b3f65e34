package com.dordavo.octane;

/**
 * This class is the Data structure used to represent a kill operation used in the TagOpSequence class.
 */
public class TagKillOp extends TagOp {

    /**
     * Constructs a new instance of the TagKillOp class.
     */
    public TagKillOp() {
    }

    /**
     * The kill password for authentication with the tag.
     */
    private TagData killPassword = new TagData();
    /**
     * Returns the killPassword field.
     */
    public TagData getKillPassword() {
        return killPassword;
    }

    /**
     * Sets the killPassword field in the TagKillOp object.
     * @param killPassword value used for authenticating the tag before killing it.
     */
    public void setKillPassword(TagData killPassword) {
        // Unlike TagBlockPermalockOp.setAccessPassword, this accepts null; the default is an empty
        // TagData.
        this.killPassword = killPassword;
    }
}
