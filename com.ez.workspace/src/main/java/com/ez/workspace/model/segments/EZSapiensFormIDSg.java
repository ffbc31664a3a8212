/*
 * Identifies a form by root id, name and form number. Block and menu counters can be attached
 * later. Equality, type checks and adaptation answer only for this exact class, and equality
 * ignores the counters.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

import org.eclipse.core.runtime.IAdaptable;

public class EZSapiensFormIDSg extends EZSegment implements IAdaptable {

	private Integer rootId;

	private String name;
	private String formNo; 
	
	/**
	 * Both counters are boxed and absent from the constructor, so they read as null until set, not
	 * as zero.
	 */
	private Integer blockCounter;
	private Integer menuCounter;

	public EZSapiensFormIDSg(Integer rootId, String name, String formNo) {
		this.rootId = rootId;
		this.name = name;
		this.formNo = formNo;
	}

	/**
	 * Returns the name field that the constructor received.
	 */
	public String getFormName() {
		return name;
	}
	
	public String getFormNo() {
		return formNo;
	}
	
	public Integer getBlockCounter() {
		return blockCounter;
	}

	public void setBlockCounter(Integer blockCounter) {
		this.blockCounter = blockCounter;
	}

	public Integer getMenuCounter() {
		return menuCounter;
	}

	public void setMenuCounter(Integer menuCounter) {
		this.menuCounter = menuCounter;
	}

	public Integer getRootId() {
		return rootId;
	}

	@Override
	public Object getAdapter(Class adapter) {

		if (adapter == EZSapiensFormIDSg.class)
			return this;

		return null;
	}

	@Override
	public boolean isOfType(Class type) {
		if (type.equals(EZSapiensFormIDSg.class))
			return true;
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		// Checks run in order (inherited number with ==, then rootId, name and formNo) and stop at
		// the first mismatch, so rootId, name and formNo must be non-null here. Forms with root 5,
		// name "F", number "2" and block counters 1 and 9 are equal.
		if (obj != null && obj instanceof EZSapiensFormIDSg) {
			if (number == ((EZSapiensFormIDSg) obj).number) {
				if (rootId.equals(((EZSapiensFormIDSg) obj).rootId)) {
					if (name.equals(((EZSapiensFormIDSg) obj).name)) {
						if (formNo.equals(((EZSapiensFormIDSg) obj).formNo))
							return true;
					}
				}
			}
		}

		return false;
	}
}
