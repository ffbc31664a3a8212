package com.ez.workspace.change;

import org.eclipse.core.resources.IResource;

/**
 * Interface for changed resource; just a container to bring relevant informations objects: {@link EZChangingManager}
 * 
 * 
 */
public interface IEZChangedResource {
	
	/**
	 * 
	 * @return the entity with changes
	 */
	public IResource getResource();

	/**
	 * Returns if resource was cleaned or requires a new build or nothing
	 * 
	 * @return the dirty status
	 */
	public DirtyStatus getType();
}
