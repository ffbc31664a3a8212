/*
 * Identifies a DBI resource by name together with a table id, both supplied at construction. The
 * name lives in the resource segment base. The table id is exposed through its getter but left out
 * of equals, which matches on the inherited number and the name only.
 */
package com.ez.workspace.model.segments;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EZSourceDBIIDSg extends EZSourceResourceIDSg {

	/** The Constant COPYRIGHT. */
	public final static String COPYRIGHT = "\n\n"
			+ "Licensed Materials - Property of IBM\n"
			+ "5737-B16\n"
			+ "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(EZSourceDBIIDSg.class);
	/**
	 * Stored exactly as passed to the constructor and never part of equality.
	 */
	private Integer tableID;

	public EZSourceDBIIDSg(Integer tableID, String dbiName) {
		super(dbiName);
		this.tableID = tableID;
	}

	public String getDBIName() {
		return this.name;
	}

	public Integer getTableID() {
		return this.tableID;
	}

	@Override
	public boolean isOfType(Class type) {
		if (type.equals(EZSourceDBIIDSg.class)) {
			return true;
		}
		return super.isOfType(type);
	}

	@Override
	public boolean equals(Object obj) {
		// Example: two DBI segments named "X" with table ids 3 and 4 compare equal when their
		// numbers match.
		if (obj != null && (obj instanceof EZSourceDBIIDSg) && (this.number == ((EZSourceDBIIDSg) obj).number) && this.name.equals(((EZSourceDBIIDSg) obj).name)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object getAdapter(Class adapter) {
		// Answers only for this exact class; every other type gives null.
		if (adapter == EZSourceDBIIDSg.class) {
			return this;
		}
		return null;
	}

}
