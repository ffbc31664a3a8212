/*
 * Wraps an EZProject as an adaptable segment fixed at construction. Type checks and adaptation
 * answer only for this exact class.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;
import com.ez.workspace.model.EZProject;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Project segment.
 *
 */
public class EZProjectIDSg extends EZSegment implements IAdaptable {

	private EZProject ezProject;
	
	public EZProjectIDSg(EZProject ezProject){
		this.ezProject = ezProject;
	}
	
	public EZProject getEzProject() {
		return ezProject;
	}

	@Override
	public boolean isOfType(Class type) {
		if(type.equals(EZProjectIDSg.class))
			return true;
		return false;
	}

/* (non-Javadoc)
 * @see com.ez.internal.id.EZSegment#equals(java.lang.Object)
 */
@Override
public boolean equals(Object obj) {
	if(obj != null && obj instanceof EZProjectIDSg ){
		// Both checks must pass: the inherited number fields compared with ==, then the wrapped
		// projects compared by EZProject.equals. This segment's ezProject must be non-null for the
		// second check.
		if(number == ((EZProjectIDSg)obj).number)
			if(ezProject.equals(((EZProjectIDSg)obj).ezProject))
				return true;
	}
	return false;
}

	@Override
	public Object getAdapter(Class adapter) {
		// Only a request naming exactly this class returns the segment.
		if (adapter == EZProjectIDSg.class)
			return this;
		
		return null;
	}

}
