package com.dordavo.octane;

/**
 * Base class of the results of the operations of a TagOpSequence.
 */
public class TagOpResult {
    /**
     * A short like TagOp.Id, so it holds values from 1 to 32767.
     */
    private short opId;
    private int sequenceId;
    private Tag tag;

    /**
     * Gets the id of the operation (TagOp.Id) this result belongs to.
     */
    public short getOpId() {
        return opId;
    }

    /**
     * The setters are protected, so results are filled in within the package or by subclasses and
     * only read by callers.
     */
    protected void setOpId(short opId) {
        this.opId = opId;
    }

    /**
     * Gets the id of the TagOpSequence this result belongs to.
     */
    public int getSequenceId() {
        return sequenceId;
    }

    protected void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    /**
     * Gets the tag the operation was run on.
     */
    public Tag getTag() {
        return tag;
    }

    protected void setTag(Tag tag) {
        this.tag = tag;
    }
}
