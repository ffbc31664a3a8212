package com.ez.workspace.model;

import com.ez.workspace.analysis.EZAnalysisType;
import com.ez.workspace.analysis.category.ICategoryEntry;

/**
 * default category entry implementing category entry interface
 *
 */
public class CategoryEntry extends Category implements ICategoryEntry{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Hides the parent field of the same name, so Category's own category field stays null for an
	 * entry; getCategory is overridden to read this one.
	 */
	private String category;
	private String descriptor;
	private EZAnalysisType analysisType;
	private String viewId;
	
	/**
	 * Creates a new category entry
	 * @param id Reference of the category entry
	 * @param name Name of the category entry, it will be displayed to the user in the menus
	 */
	public CategoryEntry(String id, String name){
		super(id, name);
	}
	
	/**
	 * set the id of the parent category
	 * @param category id of the parent category
	 */
	public void setCategory(String category) {
		this.category = category;
	}
	/**
	 * set the name of the java class that extends IImplementationDescriptor
	 * @param descriptor
	 */
	public void setDescriptor(String descriptor) {
		this.descriptor = descriptor;
	}
	
	/**
	 * get the name of the java class that extends IImplementationDescriptor
	 * @return name of the java class as a string
	 */
	public String getDescriptor() {
		return descriptor;
	}
	/**
	 * get the id of the parent category
	 */
	public String getCategory() {
		return category;
	}

	@Override
	public String toString() {
		// Id and name are left out; only entry-specific fields are printed.
		return "CategoryEntry [category=" + category + ", descriptor="
				+ descriptor + ", analysisType=" + analysisType + "]";
	}
	
	public void setAnalysisType(EZAnalysisType type){
		this.analysisType = type;
	}

	@Override
	public EZAnalysisType getAnalysisType() {
		return analysisType;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	@Override
	public String getViewId() {
		return viewId;
	}
}
