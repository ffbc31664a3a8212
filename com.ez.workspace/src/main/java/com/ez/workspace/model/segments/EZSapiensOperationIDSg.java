/*
 * Identifies an operation by root id, name and operation number, all fixed at construction. Type
 * checks and adaptation answer only for this exact class.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

import org.eclipse.core.runtime.IAdaptable;

public class EZSapiensOperationIDSg extends EZSegment implements IAdaptable {
	
	private Integer rootId;
	
	private String name;
	private String operationNo; 
	

	public EZSapiensOperationIDSg(Integer rootId, String name, String operationNo) {
		this.rootId = rootId;
		this.name = name;
		this.operationNo = operationNo;
	}

	/**
	 * Returns the name field that the constructor received.
	 */
	public String getOperationName() {
		return name;
	}
	
	public String getOperationNo() {
		return operationNo;
	}

	public Integer getRootId() {
		return rootId;
	}

	@Override
	public Object getAdapter(Class adapter) {

		if (adapter == EZSapiensOperationIDSg.class)
			return this;

		return null;
	}

	@Override
	public boolean isOfType(Class type) {
		if (type.equals(EZSapiensOperationIDSg.class))
			return true;
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		// Inherited number with ==, then rootId, name and operationNo must all match. The chain
		// stops at the first difference, so the later fields of this segment must be non-null only
		// if earlier ones matched.
		if (obj != null && obj instanceof EZSapiensOperationIDSg) {
			if (number == ((EZSapiensOperationIDSg) obj).number) {
				if (rootId.equals(((EZSapiensOperationIDSg) obj).rootId)) {
					if (name.equals(((EZSapiensOperationIDSg) obj).name)) {
						if (operationNo.equals(((EZSapiensOperationIDSg) obj).operationNo))
							return true;
					}
				}
			}
		}

		return false;
	}
}
