/*
 * Identifies a Datacom table by name through the resource segment base and exposes that name via
 * getDatacomName. Equality requires the same inherited number and name, and getAdapter returns
 * this segment only when asked for this exact class.
 */
package com.ez.workspace.model.segments;

/**
 * Datacom table resource ID.
 */
public class EZSourceDatacomTableIDSg extends EZSourceResourceIDSg {

	/** The Constant COPYRIGHT. */
	public final static String COPYRIGHT = "\n\n"
			+ "Licensed Materials - Property of IBM\n"
			+ "5737-B16\n"
			+ "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	/**
	 * The given name is stored in the base class and is later returned by getDatacomName.
	 */
	public EZSourceDatacomTableIDSg(String adabasName) {
		super(adabasName);
	}

	public String getDatacomName() {
		return this.name;
	}

	@Override
	public boolean isOfType(Class type) {
		if (type.equals(EZSourceDatacomTableIDSg.class)) {
			// Checks this exact class before deferring to the base class's own type test.
			return true;
		}
		return super.isOfType(type);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && (obj instanceof EZSourceDatacomTableIDSg) && (this.number == ((EZSourceDatacomTableIDSg) obj).number) && this.name.equals(((EZSourceDatacomTableIDSg) obj).name)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == EZSourceDatacomTableIDSg.class) {
			return this;
		}
		return null;
	}

}
