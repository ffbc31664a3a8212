/*
 * Identifies a class by root id, name and class number. An optional parent class name and number
 * can be attached after construction. The parent fields play no part in equality, type checks or
 * adaptation, and the last two answer only for this exact class.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

import org.eclipse.core.runtime.IAdaptable;

public class EZSapiensClassIDSg extends EZSegment implements IAdaptable {
	
	private Integer rootId;
	
	private String name;
	private String classNo; 
	
	/**
	 * Parent name and number are not constructor arguments and stay null until their setters run.
	 */
	private String parentClassName;
	private String parentClassNo; 
	

	public EZSapiensClassIDSg(Integer rootId, String name, String classNo) {
		this.rootId = rootId;
		this.name = name;
		this.classNo = classNo;
	}

	/**
	 * Returns the name field that the constructor received.
	 */
	public String getClassName() {
		return name;
	}
	
	public String getClassNo() {
		return classNo;
	}

	public String getParentClassNo() {
		return parentClassNo;
	}

	public void setParentClassNo(String parentClassNo) {
		this.parentClassNo = parentClassNo;
	}

	public String getParentClassName() {
		return parentClassName;
	}

	public void setParentClassName(String parentClassName) {
		this.parentClassName = parentClassName;
	}

	public Integer getRootId() {
		return rootId;
	}

	@Override
	public Object getAdapter(Class adapter) {

		if (adapter == EZSapiensClassIDSg.class)
			return this;

		return null;
	}

	@Override
	public boolean isOfType(Class type) {
		if (type.equals(EZSapiensClassIDSg.class))
			return true;
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		// Checks run in order (inherited number with ==, then rootId, name and classNo) and stop
		// at the first mismatch. rootId, name and classNo must be non-null on this segment. Two
		// segments with root 3, name "C" and number "10" but different parent names are equal.
		if (obj != null && obj instanceof EZSapiensClassIDSg) {
			if (number == ((EZSapiensClassIDSg) obj).number) {
				if (rootId.equals(((EZSapiensClassIDSg) obj).rootId)) {
					if (name.equals(((EZSapiensClassIDSg) obj).name)) {
						if (classNo.equals(((EZSapiensClassIDSg) obj).classNo))
							return true;
					}
				}
			}
		}

		return false;
	}
}
