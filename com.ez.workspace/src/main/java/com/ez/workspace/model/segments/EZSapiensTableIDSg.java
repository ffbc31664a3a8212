/*
 * Identifies a table as one segment of a composite ID by a root id and a table name set at
 * construction. Getters expose both values, isOfType and getAdapter answer only for this exact
 * class, and equals requires the inherited number, the root id and the name to match.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

import org.eclipse.core.runtime.IAdaptable;

/**
 * The Class EZSapiensTableIDSg.
 * 
 */
public class EZSapiensTableIDSg extends EZSegment implements IAdaptable {

	/** The Constant COPYRIGHT. */
	public final static String COPYRIGHT = "\n\n"
			+ "Licensed Materials - Property of IBM\n"
			+ "5737-B16\n"
			+ "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private Integer rootId = null;
	private String name = null;

	public EZSapiensTableIDSg(Integer rootId, String name) {
		this.rootId = rootId;
		this.name = name;
	}

	/**
	 * @return the table name
	 */
	public String getTableName() {
		return this.name;
	}

	/**
	 * @return the rootId
	 */
	public Integer getRootId() {
		return rootId;
	}

	@Override
	public Object getAdapter(Class adapter) {
		// Answers only for this exact class; any other type, including supertypes, yields null.
		if (adapter == EZSapiensTableIDSg.class) {
			return this;
		}
		return null;
	}

	public boolean isOfType(Class type) {
		if (type.equals(EZSapiensTableIDSg.class)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		// Two segments with the same name under different root ids are unequal, as are segments
		// whose inherited number differs.
		if (obj != null && (obj instanceof EZSapiensTableIDSg) && (this.number == ((EZSapiensTableIDSg) obj).number) && this.rootId.equals(((EZSapiensTableIDSg) obj).rootId)
				&& this.name.equals(((EZSapiensTableIDSg) obj).name)) {
			return true;
		} else {
			return false;
		}
	}
}
