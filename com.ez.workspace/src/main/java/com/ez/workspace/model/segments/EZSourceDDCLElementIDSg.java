/*
 * Identifies a DDCL element as one segment of a composite ID by its name, numeric type and id, all
 * fixed at construction. Getters return the parts unchanged, and isOfType and getAdapter recognise
 * only this exact class. Equals needs the inherited number, the name, the type and the id to
 * agree.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

import org.eclipse.core.runtime.IAdaptable;

/**
 * DDCL Element ID Segment, identified by its name, type and id.
 * 
 */
public class EZSourceDDCLElementIDSg extends EZSegment implements IAdaptable {

	/** The Constant COPYRIGHT. */
	public final static String COPYRIGHT = "\n\n"
			+ "Licensed Materials - Property of IBM\n"
			+ "5737-B16\n"
			+ "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private String name = null;
	private Integer type = null;
	/**
	 * The only part that equals compares in a null-safe way, so an element without an id can still
	 * be matched.
	 */
	private Integer id = null;

	public EZSourceDDCLElementIDSg(String name, Integer type, Integer id) {
		this.name = name;
		this.type = type;
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public Integer getType() {
		return this.type;
	}

	public Integer getId() {
		return id;
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == EZSourceDDCLElementIDSg.class) {
			return this;
		}
		return null;
	}

	public boolean isOfType(Class type) {
		if (type.equals(EZSourceDDCLElementIDSg.class)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		// Example: ("E", 2, null) equals ("E", 2, null) when the numbers match, but not ("E", 2,
		// 9); name and type are compared with equals directly.
		if (obj != null && (obj instanceof EZSourceDDCLElementIDSg) && (this.number == ((EZSourceDDCLElementIDSg) obj).number) && this.name.equals(((EZSourceDDCLElementIDSg) obj).name)
				&& this.type.equals(((EZSourceDDCLElementIDSg) obj).type) && (this.id == null ? ((EZSourceDDCLElementIDSg) obj).id == null : this.id.equals(((EZSourceDDCLElementIDSg) obj).id))) {
			return true;
		} else {
			return false;
		}
	}
}
