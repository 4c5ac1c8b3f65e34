/*
 * Plain holder returned by convertFromC1G2StateUnawareAction, whose fields are set directly.
 */
package com.dordavo.octane;

class TagFilterStateUnawareActionPair
{
	TagFilterStateUnawareAction matchingAction;
	TagFilterStateUnawareAction nonMatchingAction;
}
