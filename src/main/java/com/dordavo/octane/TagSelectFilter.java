package com.dordavo.octane;

/**
 * A tag filter used with TagFilterMode.UseTagSelectFilters, with the actions
 * applied to matching and non-matching tags.
 */
public class TagSelectFilter extends TagFilter {
	/**
	 * Neither action has a default, and both stay null until set.
	 */
	private TagFilterStateUnawareAction MatchingAction;
	private TagFilterStateUnawareAction NonMatchingAction;

	public TagFilterStateUnawareAction getMatchingAction() {
		return MatchingAction;
	}

	public void setMatchingAction(TagFilterStateUnawareAction matchingAction) {
		MatchingAction = matchingAction;
	}

	public TagFilterStateUnawareAction getNonMatchingAction() {
		return NonMatchingAction;
	}

	public void setNonMatchingAction(TagFilterStateUnawareAction nonMatchingAction) {
		NonMatchingAction = nonMatchingAction;
	}
}
