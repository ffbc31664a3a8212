package com.ez.workspace.change;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum which represents different dirty status (type) for resources.
 * 
 */
public enum DirtyStatus {

	/**
	 * The integer types are ordered by severity for lowerThan, so new values must keep that order
	 * and unique numbers.
	 */
	NONE(0, ""), // default value, do not use with change manager
	
	DELETED_RESOURCE(1, "!"), // resource deleted
	
	CLEAN_OR_NO_MODEL(2, "!"), // resource cleaned or without model
	
	RESOURCE_MODIFIED_REQUIRE_BUILD(3, "*"), // resource modified, a build is required
	
	BUILT_REQUIRE_REFRESH(4, "#"), // model rebuilt but analysis not refreshed
	
	MARKER_DIRTY_IGNORE(5, "");// node marked as dirty but dirty check does not care

	private int type;

	private String symbol;
	
	/**
	 * Lookup table from integer type to status, filled once when the enum class loads.
	 */
	private static Map<Integer, DirtyStatus> map = new HashMap<Integer, DirtyStatus>();

	static {
		for (DirtyStatus s : DirtyStatus.values()) {
			map.put(s.type, s);
		}
	}

	/**
	 * Constructor
	 * @param type
	 * @param symbol
	 */
	private DirtyStatus(int type, String symbol) {
		this.type = type;
		this.symbol = symbol;
	}

	/**
	 * Integer representation of an enum item. this can be set on the object and out of enum to keep the track of the
	 * status.
	 * 
	 * @return the integer value
	 */
	public int toInt() {
		return type;
	}
	

	/**
	 * @return the symbol
	 */
	public String getSymbol() {
		return symbol;
	}

	/**
	 * Check if the current status is lower the other status
	 * 
	 * @param status the status to compare with this one
	 * @return true if this status is lower
	 */
	public boolean lowerThan(DirtyStatus status) {
		// A null argument counts as higher than any status, so every status is lower than null.
		boolean result = true;

		if (status != null) {
			result = type < status.type;
		}

		return result;
	}

	/**
	 * Find the DirtyStatus enum for an integer status
	 * 
	 * @param type
	 * @return the matching status or null
	 */
	public static DirtyStatus toDirtyStatus(int type) {
		// Returns null for an integer that matches no status.
		return map.get(type);
	}
}
