/*
 * Identifies a DAL resource by name, optionally with an ODB rid, and tracks whether it is virtual.
 * Callers mark it virtual through either setVirtual overload; the string form parses the
 * occurrence id and passes it to the integer form, which keeps the flag only for -1. Equality uses
 * the inherited number and the name, not the rid or the flag.
 */
package com.ez.workspace.model.segments;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EZSourceDALIDSg extends EZSourceResourceIDSg {

	/** The Constant COPYRIGHT. */
	public final static String COPYRIGHT = "\n\n"
			+ "Licensed Materials - Property of IBM\n"
			+ "5737-B16\n"
			+ "\ufffd\ufffd Copyright IBM Corp. 2003, 2018.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(EZSourceDALIDSg.class);

	private String odbRID;
	/**
	 * Starts false and changes only through a setVirtual call.
	 */
	boolean virtual = false;

	public EZSourceDALIDSg(String dalName) {
		super(dalName);
	}

	public EZSourceDALIDSg(String dalName, String odbRID) {
		super(dalName);
		this.odbRID = odbRID;
	}

	public String getODBRid() {
		return odbRID;
	}

	public String getDALName() {
		return this.name;
	}

	@Override
	public boolean isOfType(Class type) {
		if (type.equals(EZSourceDALIDSg.class)) {
			return true;
		}
		return super.isOfType(type);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && (obj instanceof EZSourceDALIDSg) && (this.number == ((EZSourceDALIDSg) obj).number) && this.name.equals(((EZSourceDALIDSg) obj).name)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == EZSourceDALIDSg.class) {
			return this;
		}
		return null;
	}

	public boolean isVirtual() {
		return virtual;
	}

	/**
	 * Sets the flag before parsing, so null text, or text that fails to parse (logged as an
	 * error), leaves the segment virtual; "-1" keeps it virtual and "5" clears it.
	 */
	public void setVirtual(final String occurID) {
		virtual = true;
		if (occurID != null) {
			try {
				setVirtual(Integer.valueOf(occurID));
			} catch (NumberFormatException ex) {
				L.error("wrong occurid for dalName={}", name, ex);
			}
		}
	}

	public void setVirtual(final Integer occurID) {
		// True is the result for a null id; a non-null id turns this into a test, so -1 gives true
		// and 0 gives false.
		virtual = true;
		if (occurID != null) {
			virtual = occurID.intValue() == -1 ? true : false;
		}
	}
}
