package com.dordavo.octane;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter settings.
 *
 */
public class FilterSettings {
    private TagFilterMode Mode;
    private TagFilter TagFilter1;
    private TagFilter TagFilter2;
    private List<TagSelectFilter> tagSelectFilterList;
    private TagFilterVerificationMode TagFilterVerificationModeEnum = null;

    /**
     * Defaults are mode None, two empty filters and an empty select list. The verification mode
     * stays null, meaning unset.
     */
    public FilterSettings()
    {
        Mode = TagFilterMode.None;
        TagFilter1 = new TagFilter();
        TagFilter2 = new TagFilter();
        this.tagSelectFilterList = new ArrayList<TagSelectFilter>();
    }

    /**
     * Get the mode.
     * @return Mode
     */
    public TagFilterMode getMode() {
        return Mode;
    }

    /**
     * Set mode.
     * @param mode Mode
     */
    public void setMode(TagFilterMode mode) {
        Mode = mode;
    }

    /**
     * Get the first tag filter.
     * @return TagFilter1
     */
    public TagFilter getTagFilter1() {
        return TagFilter1;
    }

    /**
     * Set the first tag filter.
     * @param tagFilter1 TagFilter1
     */
    public void setTagFilter1(TagFilter tagFilter1) {
        TagFilter1 = tagFilter1;
    }

    /**
     * Get the second tag filter.
     * @return TagFilter2
     */
    public TagFilter getTagFilter2() {
        return TagFilter2;
    }

    /**
     * Set the second tag filter.
     * @param tagFilter2 TagFilter2
     */
    public void setTagFilter2(TagFilter tagFilter2) {
        TagFilter2 = tagFilter2;
    }

    /**
     * Maps unset and Passive to null, Active to true, and any other value, such as Disabled, to
     * false.
     */
    @Deprecated
    public Boolean getTagFilterVerificationMode() {
        if ((TagFilterVerificationModeEnum == null) ||
                (TagFilterVerificationModeEnum == TagFilterVerificationMode.Passive)) {
            return null;
        } else if (TagFilterVerificationModeEnum == TagFilterVerificationMode.Active) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps null to unset, true to Active and false to Disabled. Passive cannot be set through this
     * method. A Passive value read back through the getter comes out as null, so a get-then-set
     * round trip turns Passive into unset.
     */
    @Deprecated
    public void setTagFilterVerificationMode(Boolean filterVerificationEnabled) {
        if (filterVerificationEnabled == null) {
            TagFilterVerificationModeEnum = null;
        } else if (filterVerificationEnabled) {
            TagFilterVerificationModeEnum = TagFilterVerificationMode.Active;
        } else {
            TagFilterVerificationModeEnum = TagFilterVerificationMode.Disabled;
        }
    }

    public TagFilterVerificationMode getTagFilterVerificationModeEnum() {
        return TagFilterVerificationModeEnum;
    }

    public void setTagFilterVerificationModeEnum(TagFilterVerificationMode filterVerificationMode) {
        TagFilterVerificationModeEnum = filterVerificationMode;
    }

    /**
     * Get the list of tag select filters
     * @return tagSelectFilterList TagSelectFilterList
     */
    public List<TagSelectFilter> getTagSelectFilterList() {
        // Returns the held list itself, so changes made through it change these settings.
        return this.tagSelectFilterList;
    }

    /**
     * Set the list of tag select filters
     * @param tagSelectFilterList TagSelectFilterList
     */
    public void setTagSelectFilterList(List<TagSelectFilter> tagSelectFilterList) {
        // Stores the reference as given, without copying. A null argument makes the getter return
        // null.
        this.tagSelectFilterList = tagSelectFilterList;
    }

}
