package com.dordavo.octane;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag operation results of one tag report from the reader.
 */
public class TagOpReport {
    private List<TagOpResult> results = new ArrayList<TagOpResult>();

    /**
     * Returns the live list, not a copy, so results added through addResult appear in it.
     */
    public List<TagOpResult> getResults() {
        return results;
    }

    void addResult(TagOpResult result) {
        results.add(result);
    }
}
