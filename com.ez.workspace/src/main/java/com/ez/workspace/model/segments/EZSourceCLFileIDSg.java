/*
 * Identifies a CL file by name, using the resource segment base to hold that name. Equality needs
 * the same inherited number and name, and getAdapter answers only for this exact class.
 */
package com.ez.workspace.model.segments;

public class EZSourceCLFileIDSg extends EZSourceResourceIDSg {

	/** The Constant COPYRIGHT. */
	public final static String COPYRIGHT = "\n\n"
			+ "Licensed Materials - Property of IBM\n"
			+ "5737-B16\n"
			+ "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	public EZSourceCLFileIDSg(String clFileName) {
		super(clFileName);
	}

	public String getCLFileName() {
		return this.name;
	}

	@Override
	public boolean isOfType(Class type) {
		if (type.equals(EZSourceCLFileIDSg.class)) {
			return true;
		}
		return super.isOfType(type);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && (obj instanceof EZSourceCLFileIDSg) && (this.number == ((EZSourceCLFileIDSg) obj).number) && this.name.equals(((EZSourceCLFileIDSg) obj).name)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == EZSourceCLFileIDSg.class) {
			return this;
		}
		return null;
	}

}
