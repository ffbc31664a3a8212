/*
 * Read-only contract that exposes an id, a name, an icon, a bundle, a category string and a
 * settings flag.
 */
package com.ez.workspace.analysis.category;

import org.eclipse.jface.resource.ImageDescriptor;

public interface ICategory {
	String getId();
	
	String getName();

	ImageDescriptor getImageDescriptor();
	
	String getBundle();
	
	String getCategory();
	
	boolean hasSettings();
}
