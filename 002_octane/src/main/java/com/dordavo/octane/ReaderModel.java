package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

/**
 * If the specific model of the reader is important, then look at this enum. For example, one might consider
 * distinguishing between R220/R420 vs. X Portal vs. X Array, etc. This allows such distinction; however,
 * the better route is to simply use {@link FeatureSet}, which provides a cleaner method of capability detection.
 * Note this may not include all models of Speedway or SpeedwayR readers.
 */
public enum ReaderModel {
	Unknown(0),
	SpeedwayR220(2001001),
	SpeedwayR420(2001002),
	XPortal(2001003),
	XArrayWM(2001004),
	XArrayEAP(2001006),
	XArray(2001007),
	XSpan(2001008);

	private final int value;    	
	private static Map<Integer, ReaderModel> map = new HashMap<Integer, ReaderModel>();

	ReaderModel(int value) {
		this.value = value;
	}

	static {
		for (ReaderModel readerModel : ReaderModel.values()) {
			map.put(readerModel.value, readerModel);
		}
	}

	public static ReaderModel valueOf(int modelNumber) {
		ReaderModel model = (ReaderModel)map.get(modelNumber);
		return (model == null) ? ReaderModel.Unknown : model;
	}

	public int getValue() {
		return value;    		
	}

	public boolean isSpatialReader() {
		boolean bSpatial = false;

		if ((this == XArrayWM) || (this == XArrayEAP) || (this == XArray) || (this == XSpan)) {
			bSpatial = true;
		}

		return bSpatial;
	}

	public boolean isXArray() {
		boolean xArray = false;		

		if ((this == ReaderModel.XArrayWM) || (this == XArrayEAP) || (this == XArray)) {
			xArray = true;
		}	

		return xArray;     	 
	}
}
