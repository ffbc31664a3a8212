/*
 * Identifies an exec procedure by a name kept in the resource segment base; the class has no state
 * of its own.
 */
package com.ez.workspace.model.segments;

public class EZSourceExecProcIDSg extends EZSourceResourceIDSg {

	/** The Constant COPYRIGHT. */
	public final static String COPYRIGHT = "\n\n"
			+ "Licensed Materials - Property of IBM\n"
			+ "5737-B16\n"
			+ "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	public EZSourceExecProcIDSg(String name) {
		super(name);
	}

	@Override
	public boolean isOfType(Class type) {
		// Recognises this class, then defers to the base class for any other type.
		if (type.equals(EZSourceExecProcIDSg.class)) {
			return true;
		}
		return super.isOfType(type);
	}

	@Override
	public boolean equals(Object obj) {
		// Two segments are equal when both the inherited number and the name match.
		if (obj != null && (obj instanceof EZSourceExecProcIDSg) && (this.number == ((EZSourceExecProcIDSg) obj).number) && this.name.equals(((EZSourceExecProcIDSg) obj).name)) {
			return true;
		} else {
			return false;
		}
	}

}
