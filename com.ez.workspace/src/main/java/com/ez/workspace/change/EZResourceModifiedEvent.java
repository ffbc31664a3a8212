package com.ez.workspace.change;

import java.io.Serializable;
import java.util.EventObject;

import org.eclipse.core.resources.IResource;

/**
 * Event class to signal a change in a resource that is relevant for EZ.
 * 
 * 
 */
public class EZResourceModifiedEvent extends EventObject implements Serializable {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -1257944554189480738L;

	private IResource resource;

	/**
	 * className is never set by the constructor, so getClassName returns null.
	 */
	private String className;

	private DirtyStatus type;

	/**
	 * Constructor
	 * 
	 * @param sourceObject
	 * @param type
	 * @param resource
	 */
	public EZResourceModifiedEvent(Object sourceObject, DirtyStatus type, IResource resource) {
		super(sourceObject);
		// The resource and type are kept as given; the type may be any DirtyStatus, including
		// NONE.
		this.resource = resource;
		this.type = type;
	}

	/**
	 * @return the resource
	 */
	public IResource getResource() {
		return this.resource;
	}

	/**
	 * @return the className
	 */
	public String getClassName() {
		return this.className;
	}

	/**
	 * @return the type of the modified resource
	 */
	public DirtyStatus getType() {
		return type;
	}
}
