package com.ez.workspace.analysis.category;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Base interface for descriptors.
 */
public interface IDescriptor {
	/**
	 * Gets the id of this descriptor.
	 * 
	 * @return The id of this descriptor.
	 */
	String getId();

	/**
	 * Sets the id of this descriptor.
	 * 
	 * @param id
	 *            The internal id of this descriptor.
	 */
	void setId(final String id);

	/**
	 * Gets the name of this descriptor.
	 * 
	 * @return The name of this descriptor.
	 */
	String getName();

	/**
	 * Sets the name of this descriptor.
	 * 
	 * @param name
	 *            The name of this descriptor.
	 */
	void setName(final String name);

	/**
	 * Gets the short user description.
	 * 
	 * @return The short user description.
	 */
	String getShortDescription();

	/**
	 * Gets the user documentation for this descriptor.
	 * 
	 * @return The user documentation for this descriptor.
	 */
	String getDocumentation();

	/**
	 * Gets the image descriptor of this descriptor.
	 * 
	 * @return The image descriptor of this descriptor.
	 */
	ImageDescriptor getImageDescriptor();

	/**
	 * Sets the image descriptor of this descriptor.
	 * 
	 * @param imageDescriptor
	 *            The image descriptor.
	 */
	void setImageDescriptor(final ImageDescriptor imageDescriptor);
}
