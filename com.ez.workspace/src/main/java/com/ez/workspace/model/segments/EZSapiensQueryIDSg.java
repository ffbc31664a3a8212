/*
 * Identifies a query by root id, name and query number, all fixed at construction. Type checks and
 * adaptation answer only for this exact class.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

import org.eclipse.core.runtime.IAdaptable;

public class EZSapiensQueryIDSg extends EZSegment implements IAdaptable {
	
	private Integer rootId;
	
	private String name;
	private String queryNo; 
	

	public EZSapiensQueryIDSg(Integer rootId, String name, String queryNo) {
		this.rootId = rootId;
		this.name = name;
		this.queryNo = queryNo;
	}

	/**
	 * Returns the name field that the constructor received.
	 */
	public String getQueryName() {
		return name;
	}
	
	public String getQueryNo() {
		return queryNo;
	}

	public Integer getRootId() {
		return rootId;
	}

	@Override
	public Object getAdapter(Class adapter) {

		if (adapter == EZSapiensQueryIDSg.class)
			return this;

		return null;
	}

	@Override
	public boolean isOfType(Class type) {
		if (type.equals(EZSapiensQueryIDSg.class))
			return true;
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		// Inherited number with ==, then rootId, name and queryNo must all match. Each Integer or
		// String comparison uses equals, so values rather than references decide.
		if (obj != null && obj instanceof EZSapiensQueryIDSg) {
			if (number == ((EZSapiensQueryIDSg) obj).number) {
				if (rootId.equals(((EZSapiensQueryIDSg) obj).rootId)) {
					if (name.equals(((EZSapiensQueryIDSg) obj).name)) {
						if (queryNo.equals(((EZSapiensQueryIDSg) obj).queryNo))
							return true;
					}
				}
			}
		}

		return false;
	}
}
