/*
 * Identifies a file resource by name plus an integer resource type fixed at construction. The name
 * sits in the resource segment base. Equality uses the inherited number and the name, so the
 * resource type does not tell segments apart, and getAdapter answers only for this exact class.
 */
package com.ez.workspace.model.segments;

public class EZSourceFileIDSg extends EZSourceResourceIDSg {

	/** The Constant COPYRIGHT. */
	public final static String COPYRIGHT = "\n\n"
			+ "Licensed Materials - Property of IBM\n"
			+ "5737-B16\n"
			+ "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	/**
	 * Not compared in equals: two files named "A" with types 1 and 2 and the same number are
	 * equal.
	 */
	private int resourceType;

	public EZSourceFileIDSg(String fileName, int resourceType) {
		super(fileName);
		this.resourceType = resourceType;
	}

	public String getFileName() {
		return this.name;
	}

	public int getResourceType() {
		return this.resourceType;
	}

	@Override
	public boolean isOfType(Class type) {
		if (type.equals(EZSourceFileIDSg.class)) {
			return true;
		}
		return super.isOfType(type);
	}

	@Override
	public boolean equals(Object obj) {
		// A null name on this side makes the result false before name.equals is reached.
		if (obj != null && (obj instanceof EZSourceFileIDSg) && (this.number == ((EZSourceFileIDSg) obj).number) && this.name != null && this.name.equals(((EZSourceFileIDSg) obj).name)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == EZSourceFileIDSg.class) {
			return this;
		}
		return null;
	}
}
