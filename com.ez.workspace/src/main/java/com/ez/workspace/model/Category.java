package com.ez.workspace.model;

import com.ez.workspace.analysis.category.ICategory;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * default category entity, implements ICategory.
 *
 */
public class Category implements ICategory {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * The id is fixed at construction; there is no setter, so it stays stable as a key in
	 * CategoryManager maps.
	 */
	private String id;
	private String name;
	private ImageDescriptor imageDescriptor;
	private String bundle;
	/**
	 * Null means a top category; CategoryManager.getTopCategories relies on this.
	 */
	private String category;
	/**
	 * Defaults to false until setHasSettings is called.
	 */
	private boolean hasSettings;
	
	/**
	 * Creates a new category
	 * @param id Refrence to the category
	 * @param name Name of the category
	 */
	public Category(String id, String name){
		// Bundle, image, parent and settings are left unset here and must be supplied through the
		// setters.
		this.id = id;
		this.name = name;
	}
	
	@Override
	public String getBundle() {
		return bundle;
	}
	/**
	 * set the name of the java bundle containing the class that extends ICategory
	 * @param bundle path of the bundle containing the class
	 */
	public void setBundle(String bundle) {
		this.bundle = bundle;
	}
	/**
	 * set the image descriptor
	 * @param imageDescriptor image descriptor
	 */
	public void setImageDescriptor(ImageDescriptor imageDescriptor) {
		this.imageDescriptor = imageDescriptor;
	}
	
	/**
	 * set the id of the parent category
	 * @param parentId id of the parent category
	 */
	public void setCategory(String parentId){
		this.category = parentId;
	}
	/**
	 * get the id of the category
	 */
	public String getId() {
		return id;
	}
	/**
	 * get the name of the category
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * get the image descriptor
	 */
	public ImageDescriptor getImageDescriptor() {
		return imageDescriptor;
	}
	
	/**
	 * get the id of the parent category
	 */
	public String getCategory(){
		return category;
	}

	@Override
	public String toString() {
		return "Category [id=" + id + ", name=" + name + ", bundle=" + bundle
				+ ", category=" + category + "]";
	}

	@Override
	public boolean hasSettings() {
		return hasSettings;
	}

	/**
	 * Sets the availability of the settings for this category entry.
	 * @param hasSettings <code>true</code> if settings are available, <code>false</code> otherwise.
	 */
	public void setHasSettings(boolean hasSettings) {
		this.hasSettings = hasSettings;
	}
}
