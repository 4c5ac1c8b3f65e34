package com.dordavo.octane;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of one tag report from the reader.
 */
public class TagReport {
    private List<Tag> tags = new ArrayList<Tag>();

    /**
     * Returns the live list, not a copy, so callers see it and can change it.
     */
    public List<Tag> getTags() {
        return tags;
    }

    void addTag(Tag tag) {
        tags.add(tag);
    }
}
