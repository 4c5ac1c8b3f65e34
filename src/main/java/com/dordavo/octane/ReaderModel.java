/*
 * Maps reader model numbers to constants and answers two grouping questions about a model.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

public enum ReaderModel {
	Unknown(0),
	SpeedwayR220(2001001),
	SpeedwayR420(2001002),
	XPortal(2001003),
	XArrayWM(2001004),
	XArrayEAP(2001006),
	XArray(2001007),
	XSpan(2001008),
	SpeedwayR120(2001009),
	R700(2001052),
	R515(2002001),
	R510(2001054),
	R700v2(2001053);
    
	private final int value;

	private static Map<Integer, ReaderModel> map = new HashMap<Integer, ReaderModel>();
	static {
		for (ReaderModel readerModel : ReaderModel.values()) {
			map.put(readerModel.value, readerModel);
		}
	}

	ReaderModel(int value){
		this.value=value;
	}

	public static ReaderModel valueOf(int modelNumber) {
		ReaderModel model = map.get(modelNumber);
		// Unlike the other enums, an unmatched number such as 5 yields Unknown, never null.
		return model == null ? Unknown : model;
	}

	public int getValue() {
		return value;
	}

	public boolean isSpatialReader() {
		// XSpan counts as spatial but not as XArray; isXArray covers the other three spatial
		// models.
		return this == XArrayWM || this == XArrayEAP || this == XArray || this == XSpan;
	}

	public boolean isXArray() {
		return this == XArrayWM || this == XArrayEAP || this == XArray;
	}
}
