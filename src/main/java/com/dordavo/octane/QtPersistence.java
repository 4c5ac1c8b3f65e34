/*
 * Maps QT persistence settings to codes 0 to 2, with Unknown at 0; valueOf(int) returns null, not
 * Unknown, for other codes.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

public enum QtPersistence 
{
	Unknown(0),
	Temporary(1),
	Permanent(2);

	private final int value;

	/**
	 * The static block below fills this once when the class loads.
	 */
	private static Map<Integer, QtPersistence> map = new HashMap<Integer, QtPersistence>();
	static {
		for (QtPersistence qtPersistence : QtPersistence.values()) {
			map.put(qtPersistence.value, qtPersistence);
		}
	}

	QtPersistence(int value){
		this.value=value;
	}

	public static QtPersistence valueOf(int qtPersistenceValue) {
		return map.get(qtPersistenceValue);
	}

	public int getValue() {
		return value;
	}
}
