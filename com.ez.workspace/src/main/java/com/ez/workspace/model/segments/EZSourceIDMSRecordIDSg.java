/*
 * Identifies an IDMS record by a name held in the resource segment base. isOfType accepts this
 * class and defers to the base for other types, and getAdapter returns the segment only for this
 * exact class. Equals matches on the inherited number and the record name.
 */
package com.ez.workspace.model.segments;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IDMS record resource ID.
 *
 */
public class EZSourceIDMSRecordIDSg extends EZSourceResourceIDSg {

	/** The Constant COPYRIGHT. */
	public final static String COPYRIGHT = "\n\n"  //$NON-NLS-1$
			+ "Licensed Materials - Property of IBM\n"
			+ "5737-B16\n"
			+ "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(EZSourceIDMSRecordIDSg.class);

	public EZSourceIDMSRecordIDSg(String name) {
		super(name);
	}

	public String getIDMSRecordName() {
		return this.name;
	}

	@Override
	public boolean isOfType(Class type) {
		if (type.equals(EZSourceIDMSRecordIDSg.class)) {
			return true;
		}
		return super.isOfType(type);
	}

	@Override
	public boolean equals(Object obj) {
		// Both the inherited number and the record name must match; no other state is compared
		// here.
		if (obj != null && (obj instanceof EZSourceIDMSRecordIDSg) && (this.number == ((EZSourceIDMSRecordIDSg) obj).number) && this.name.equals(((EZSourceIDMSRecordIDSg) obj).name)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object getAdapter(Class adapter) {
		// Checks the exact class, so supertypes and unrelated types yield null.
		if (adapter == EZSourceIDMSRecordIDSg.class) {
			return this;
		}
		return null;
	}
}
