package com.dordavo.octane;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of tag operations run on the tags matching TargetTag, sent to the
 * reader as one access spec by DordavoReader.addOpSequence.
 */
public class TagOpSequence {
    /**
     * Shared by all sequences; nextId is synchronized so sequences created concurrently still get
     * distinct ids.
     */
    private static int lastId = 0;

    private int id;
    /**
     * Starts empty; callers add operations through the list returned by getOps.
     */
    private List<TagOp> ops = new ArrayList<TagOp>();
    private SequenceState state = SequenceState.Active;
    private short antennaId = AntennaIds.All;
    private SequenceTriggerType sequenceStopTrigger = SequenceTriggerType.None;
    /**
     * When the stop trigger is ExecutionCount, this default of 1 runs the sequence once.
     */
    private short executionCount = 1;
    /**
     * Null by default, which means the sequence applies to every tag.
     */
    private TargetTag targetTag;
    private boolean blockWriteEnabled;
    private short blockWriteWordCount = 1;
    private short blockWriteRetryCount;

    /**
     * Creates an empty sequence with a new unique, non-zero id.
     */
    public TagOpSequence() {
        id = nextId();
    }

    private static synchronized int nextId() {
        // Cycles from 1 to Integer.MAX_VALUE and never yields 0; after 2147483647 the next id is
        // 1, so ids can repeat.
        lastId = lastId % Integer.MAX_VALUE + 1;
        return lastId;
    }

    /**
     * Gets the unique id of the sequence (the access spec id).
     */
    public int getId() {
        return id;
    }

    /**
     * Gets the operations, in the order they are run.
     */
    public List<TagOp> getOps() {
        // Returns the live list, not a copy, so changes made through it change the sequence in
        // place.
        return ops;
    }

    /**
     * Gets whether the sequence is enabled when it is added.
     */
    public SequenceState getState() {
        return state;
    }

    public void setState(SequenceState state) {
        this.state = state;
    }

    /**
     * Gets the antenna the sequence runs on (AntennaIds.All for every antenna).
     */
    public short getAntennaId() {
        return antennaId;
    }

    public void setAntennaId(short antennaId) {
        this.antennaId = antennaId;
    }

    /**
     * Gets what ends the sequence; ExecutionCount ends it after getExecutionCount() runs.
     */
    public SequenceTriggerType getSequenceStopTrigger() {
        return sequenceStopTrigger;
    }

    public void setSequenceStopTrigger(SequenceTriggerType sequenceStopTrigger) {
        this.sequenceStopTrigger = sequenceStopTrigger;
    }

    public short getExecutionCount() {
        return executionCount;
    }

    public void setExecutionCount(short executionCount) {
        this.executionCount = executionCount;
    }

    /**
     * Gets the tags the sequence applies to; null for every tag.
     */
    public TargetTag getTargetTag() {
        return targetTag;
    }

    public void setTargetTag(TargetTag targetTag) {
        this.targetTag = targetTag;
    }

    /**
     * Gets whether write operations are sent as block writes.
     */
    public boolean isBlockWriteEnabled() {
        return blockWriteEnabled;
    }

    public void setBlockWriteEnabled(boolean blockWriteEnabled) {
        this.blockWriteEnabled = blockWriteEnabled;
    }

    public short getBlockWriteWordCount() {
        return blockWriteWordCount;
    }

    public void setBlockWriteWordCount(short blockWriteWordCount) {
        this.blockWriteWordCount = blockWriteWordCount;
    }

    public short getBlockWriteRetryCount() {
        return blockWriteRetryCount;
    }

    public void setBlockWriteRetryCount(short blockWriteRetryCount) {
        this.blockWriteRetryCount = blockWriteRetryCount;
    }
}
