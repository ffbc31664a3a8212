/*
 * Identifies a program by root id, name and program number, all fixed at construction. Type checks
 * and adaptation answer only for this exact class.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

import org.eclipse.core.runtime.IAdaptable;

public class EZSapiensProgramIDSg extends EZSegment implements IAdaptable {
	
	private Integer rootId;
	
	private String name;
	private String programNo; 
	

	public EZSapiensProgramIDSg(Integer rootId, String name, String programNo) {
		this.rootId = rootId;
		this.name = name;
		this.programNo = programNo;
	}

	/**
	 * Returns the name field that the constructor received.
	 */
	public String getProgramName() {
		return name;
	}
	
	public String getProgramNo() {
		return programNo;
	}

	public Integer getRootId() {
		return rootId;
	}

	@Override
	public Object getAdapter(Class adapter) {

		if (adapter == EZSapiensProgramIDSg.class)
			return this;

		return null;
	}

	@Override
	public boolean isOfType(Class type) {
		if (type.equals(EZSapiensProgramIDSg.class))
			return true;
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		// Inherited number with ==, then rootId, name and programNo must all match, in that order.
		// A segment with root 1 and number "P1" differs from one with root 2 and the same name and
		// number.
		if (obj != null && obj instanceof EZSapiensProgramIDSg) {
			if (number == ((EZSapiensProgramIDSg) obj).number) {
				if (rootId.equals(((EZSapiensProgramIDSg) obj).rootId)) {
					if (name.equals(((EZSapiensProgramIDSg) obj).name)) {
						if (programNo.equals(((EZSapiensProgramIDSg) obj).programNo))
							return true;
					}
				}
			}
		}

		return false;
	}
}
