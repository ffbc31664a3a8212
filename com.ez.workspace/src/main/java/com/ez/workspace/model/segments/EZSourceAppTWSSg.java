/*
 * Identifies an application as one segment of a composite ID by an id and a name given at
 * construction. Getters expose both values, and isOfType and getAdapter recognise only this exact
 * class. Equals decides identity from the inherited number and the id.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

import org.eclipse.core.runtime.IAdaptable;

/**
 * The Class EZSourceAppTWSSg.
 * 
 */
public class EZSourceAppTWSSg extends EZSegment implements IAdaptable {

	/** The Constant COPYRIGHT. */
	public final static String COPYRIGHT = "\n\n"
			+ "Licensed Materials - Property of IBM\n"
			+ "5737-B16\n"
			+ "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	/**
	 * Returned through getAppTWSName but not part of equality.
	 */
	private String appName = null;
	private String appId = null;

	public EZSourceAppTWSSg(String appId, String appName) {
		this.appId = appId;
		this.appName = appName;
	}

	/**
	 * @return the name
	 */
	public String getAppTWSName() {
		return this.appName;
	}

	/**
	 * @return the appId
	 */
	public String getAppTWSId() {
		return this.appId;
	}

	public boolean isOfType(Class type) {
		if (type.equals(EZSourceAppTWSSg.class)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		// The name is not compared, so ("A1", "Payroll") and ("A1", "Billing") with the same
		// number are equal.
		if (obj != null && (obj instanceof EZSourceAppTWSSg) && (this.number == ((EZSourceAppTWSSg) obj).number) && this.appId.equals(((EZSourceAppTWSSg) obj).appId)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == EZSourceAppTWSSg.class) {
			return this;
		}
		return null;
	}
}
