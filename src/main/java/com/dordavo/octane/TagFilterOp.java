/*
 * The two filter operations a TagFilter can hold: Match and NotMatch.
 */
package com.dordavo.octane;

public enum TagFilterOp {
	Match,
	NotMatch,
}
