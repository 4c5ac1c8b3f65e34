/*
 * Converts a pair of matching and non-matching actions to an integer code from 0 to 5, and back
 * again. The two static methods mirror each other over the six allowed pairs, so a code made by
 * one maps back to the same pair in the other.
 */
package com.dordavo.octane;

/**
 * C1G2FilterStateUnawareAction
 *
 */

public enum TagFilterStateUnawareAction {
	Select,
	Unselect,
	DoNothing;

	/**
	 * Each of the six pairs with different actions has its own code; for example, Select with
	 * DoNothing gives 1.
	 */
	static int convertToC1G2StateUnawareAction(TagFilterStateUnawareAction matchingAction, TagFilterStateUnawareAction nonMatchingAction) throws OctaneSdkException {
		int result;
		if (matchingAction == Select && nonMatchingAction == Unselect) {
			result = 0;
		}
		else if (matchingAction == Select && nonMatchingAction == DoNothing) {
			result = 1;
		}
		else if (matchingAction == DoNothing && nonMatchingAction == Unselect) {
			result = 2;
		}
		else if (matchingAction == Unselect && nonMatchingAction == DoNothing) {
			result = 3;
		}
		else if (matchingAction == Unselect && nonMatchingAction == Select) {
			result = 4;
		}
		else if (matchingAction == DoNothing && nonMatchingAction == Select) {
			result = 5;
		}
		else {
			// Pairs with the same action on both sides, such as Select and Select, end up here, as
			// do null arguments.
			throw new OctaneSdkException("Error converting to C1G2StateUnawareAction. Invalid combination of matching and nonMatching action. The matching action can not be the same as the non matching action.");
		}

		return result;
	}

	/**
	 * Returns a new pair object; any code outside 0 to 5, such as -1 or 6, throws instead.
	 */
	static TagFilterStateUnawareActionPair convertFromC1G2StateUnawareAction(int c1g2StateUnawareAction) throws OctaneSdkException {
		TagFilterStateUnawareActionPair result = new TagFilterStateUnawareActionPair();
		if (c1g2StateUnawareAction == 0) {
			result.matchingAction = Select;
			result.nonMatchingAction = Unselect;
		}
		else if (c1g2StateUnawareAction == 1) {
			result.matchingAction = Select;
			result.nonMatchingAction = DoNothing;
		}
		else if (c1g2StateUnawareAction == 2) {
			result.matchingAction = DoNothing;
			result.nonMatchingAction = Unselect;
		}
		else if (c1g2StateUnawareAction == 3) {
			result.matchingAction = Unselect;
			result.nonMatchingAction = DoNothing;
		}
		else if (c1g2StateUnawareAction == 4) {
			result.matchingAction = Unselect;
			result.nonMatchingAction = Select;
		}
		else if (c1g2StateUnawareAction == 5) {
			result.matchingAction = DoNothing;
			result.nonMatchingAction = Select;
		}
		else {
			throw new OctaneSdkException("Error converting to TagFilterStateUnawareAction. Unknown C1G2StateUnawareAction.");
		}

		return result;
	}
}
