package com.ez.workspace.model;

import com.ez.workspace.analysis.category.ICategory;
import com.ez.workspace.analysis.category.ICategoryEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * this class keeps a reference on all the categories and category entries specified by the user into the configuration file
 * {@link com.ez.workspace.analysis.category.ICategoryEntry ICategoryEntrys} are stored in the same structure so you can access all of those contents from this class.
 * 
 *
 */
public class CategoryManager {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Id of a fallback category; nothing in this class registers it automatically.
	 */
	public static final String OTHER_ID = "com.ez.workspace.category.other";
	
	private Map<String, ICategory> categories;
	private Map<String, ICategoryEntry> entries;
	/**
	 * Maps a parent id to its children keyed by id, holding both categories and entries; a null
	 * parent id is a valid key in a HashMap, grouping top-level elements.
	 */
	private Map<String, Map<String, ICategory>> data;
	
	/**
	 * Constructs a new category manager
	 */
	public CategoryManager(){
		this.categories = new HashMap<String, ICategory>();
		this.entries = new HashMap<String,ICategoryEntry>();
		this.data = new HashMap<String, Map<String,ICategory>>();
	}
	
	/**
	 * get the category corresponding to the specified id
	 * @param id the id of the category 
	 * @return the corresponding category 
	 */
	public ICategory getCategory(String id){
		return categories.get(id);
	}
	
	/**
	 * register a category to the category manager
	 * @param category category to register
	 */
	public void register(ICategory category){
		// The child index is updated before the typed map, so a category is listed under its
		// parent even if the id repeats; a repeated id replaces the earlier element in both maps.
		registerRaw(category);
		categories.put(category.getId(), category);
	}
	
	/**
	 * register an entry of a category. The category is linked by the id.
	 * @param categoryEntry
	 */
	public void register(ICategoryEntry categoryEntry){
		registerRaw(categoryEntry);
		entries.put(categoryEntry.getId(), categoryEntry);
	}
	
	/**
	 * Shared by both register overloads so categories and entries end up in the same per-parent
	 * map.
	 */
	private void registerRaw(ICategory elem){
		String cid = elem.getCategory();
		Map<String, ICategory> children = data.get(cid);
		if (children == null){
			children = new HashMap<String, ICategory>();
			data.put(cid, children);
		}
		children.put(elem.getId(), elem);
	}
	
	/**
	 * return all the categories refered
	 * @return list of the categories refered in this manager 
	 */
	public Collection<ICategory> categories(){
		return categories.values();
	}
	
	/**
	 * return all the categories and {@link ICategoryEntry ICategoryEntrys} that are children of the category specified by the id
	 * @param cid id of the category you want to get the children
	 * @return list of the categories and {@link ICategoryEntry ICategoryEntrys} that are children of the category
	 */
	public Collection<ICategory> getEntries(String cid){
		// Returns null rather than an empty collection when no child was ever registered under
		// cid; callers must check.
		Map<String, ICategory> children = data.get(cid);
		if (children != null)
			return children.values();
		return null;
	}
	
	/**
	 * get the category entry by its id
	 * @param id id of the category entry
	 * @return the {@link ICategoryEntry ICategoryEntrys} corresponding to the id
	 */
	public ICategoryEntry getCategoryEntry(String id){
		return entries.get(id);
	}

	/**
	 * returns a list of the top categories. A top category is a category with no parent categories.
	 * @return a list of the top categories
	 */
	public Collection<ICategory> getTopCategories() {
		// Only registered categories are scanned, never entries, and the order follows the
		// HashMap, not registration.
		ArrayList<ICategory> top = new ArrayList<ICategory>();
		
		for (ICategory c : categories.values()) {
			if (c.getCategory() == null) {
				top.add(c);
			}
		}
		
		return top;
	}

}
