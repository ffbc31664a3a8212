/*
 * Describes one analysis as configured data: its implementing class, display name and icon,
 * category, accepted input types, and an optional input filter class with parameters.
 * getImplementorInstance() creates the analysis by reflection and points it back at this type.
 * getInputFilterInstance() creates the filter once, passes it any parameters, and caches it.
 * acceptsInputTypes() checks that every given object matches a declared input in both class and
 * context. Equality and hashing use only id, class and name.
 */
package com.ez.workspace.analysis;

import com.ez.internal.analysis.config.context.IgnoreContext;
import com.ez.internal.analysis.config.inputs.AnalysisInputType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.workspace.analysis.filters.EZInputParamFilter;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Analysis configuration data object<br>
 * describes an analysis with its class that should be instantiated and the context for which it runs
 *
 */
public class EZAnalysisType {

	public static final String COPYRIGHT = ("\n\nLicensed Materials - Property of Northwind Software\n5737-B16\n" //$NON-NLS-1$
			+ "\ufffd\ufffd Copyright Northwind Software 2003, 2016.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with Northwind Software.\n\n"); //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(EZAnalysisType.class);
	
	public static final int UNKNOWN_SCOPE = -1;
	public static final int WORKSPACE_SCOPE = 0;
	public static final int ENCLOSING_SCOPE = 1;
	public static final int WORKINGSET_SCOPE = 2;

	private String id = null;
	private String name = null;
	private Class clazz = null;
	private ImageDescriptor iconDescriptor = null;
	/**
	 * Holds the AnalysisInputType entries added through addInputType; the set drops entries that
	 * are equal to one already present.
	 */
	private Set inputs = new HashSet();
	private Class inputFilterClazz = null;
	private String variant = null;
	private String bundle = null;
	/**
	 * Kept when setCategory receives null or blank text.
	 */
	private String category = "com.ez.workspace.category.other"; // default category id when none assigned //$NON-NLS-1$
	/**
	 * Cached by getInputFilterInstance(); null until the first successful creation.
	 */
	private EZInputFilter inputFilter = null;
	// list of parameters sent to the input filter
	private Properties filterParams = null;
	// analysis has custom settings dialog 
	private boolean hasSettings = false;
	// view id for the associated view with this analysis type
	private String viewId = null;

	public Class getClazz() {
		return clazz;
	}

	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The name shown to the user
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void addInputType(AnalysisInputType analysisInputType) {
		inputs.add(analysisInputType);
	}

	public ImageDescriptor getIconDescriptor() {
		return iconDescriptor;
	}

	public void setIconDescriptor(ImageDescriptor iconDescriptor) {
		this.iconDescriptor = iconDescriptor;
	}

	public String toString() {
		// Returns the display name, which may be null, so string conversion of the type shows the
		// name.
		return name;
	}

	public void setInputFilterClazz(Class inputFilterClazz) {
		this.inputFilterClazz = inputFilterClazz;
	}

	public Iterator<AnalysisInputType> getInputsIterator() {
		return inputs.iterator();
	}

	/**
	 * The implementor instance caller has to fill {@link EZAnalysis} with data
	 * 
	 * @return empty instance of {@link EZAnalysis}
	 */
	public EZAnalysis getImplementorInstance() {
		// Stays null when clazz is not set or when creating or casting the instance fails.
		EZAnalysis analysis = null;
		if (clazz != null) {
			try {
				// The class needs an accessible no-argument constructor, and it must implement
				// EZAnalysis.
				analysis = (EZAnalysis) clazz.newInstance();
				// Back-link so that the new analysis's getType() returns this configuration.
				analysis.setType(this);
			} catch (IllegalAccessException ex) {
				L.error("getImplementorInstance()", ex); //$NON-NLS-1$
			} catch (InstantiationException ex) {
				L.error("getImplementorInstance()", ex); //$NON-NLS-1$
			} catch (Throwable e) {
				L.error("", e); //$NON-NLS-1$
			}
		}
		return analysis;
	}

	public EZInputFilter getInputFilterInstance() {
		// The filter is created on the first call only. If creation fails, the field stays null
		// and the next call tries again.
		if (this.inputFilter == null && this.inputFilterClazz != null) {
			try {
				inputFilter = (EZInputFilter) inputFilterClazz.newInstance();
				// Parameters are passed only at creation time, so setParameters must come before
				// the first call.
				if (filterParams != null) {
					// pass the params to the analysis type filter
					((EZInputParamFilter) inputFilter).setParameters(filterParams);
				}
			} catch (IllegalAccessException ex) {
				L.error("getInputFilterInstance() {}", inputFilterClazz, ex); //$NON-NLS-1$
			} catch (InstantiationException ex) {
				L.error("getInputFilterInstance() {}", inputFilterClazz, ex); //$NON-NLS-1$
			}
		}
		return inputFilter;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj instanceof EZAnalysisType == false) {
			return false;
		}
		EZAnalysisType type = (EZAnalysisType) obj;
		// Objects.equals makes null fields compare equal to each other; hashCode below uses the
		// same three fields, so the two stay consistent.
		if (Objects.equals(this.id, type.id) && Objects.equals(this.clazz, type.clazz) && Objects.equals(this.name, type.name)) {
			return true;
		}
		return false;
	}

	public int hashCode() {
		return Objects.hash(id, clazz, name);
	}

	public String getVariant() {
		return variant;
	}

	public void setVariant(String variant) {
		this.variant = variant;
	}

	public String getBundle() {
		return bundle;
	}

	public void setBundle(String bundle) {
		this.bundle = bundle;
	}

	public void setCategory(String category) {
		// Whitespace-only text counts as blank and leaves the current category unchanged.
		if (category != null && !category.trim().isEmpty()) {
			this.category = category;
		}
	}

	public String getCategory() {
		return category;
	}

	/**
	 * return true if the analysis supports all of the provided inputs from the list
	 * 
	 * @param oInpTypes
	 * @return
	 */
	public boolean acceptsInputTypes(Collection oInpTypes) {
		boolean has = false;
		// A null or empty collection is never accepted.
		if (oInpTypes == null || oInpTypes.size() <= 0) {
			return has;
		}
		has = true;
		for (Iterator iterator = oInpTypes.iterator(); iterator.hasNext();) {
			Object o = iterator.next();
			// One element that is not an EZObjectType rejects the whole collection.
			if (!(o instanceof EZObjectType)) {
				return false;
			}
			boolean localHas = false;
			for (Iterator iterator2 = inputs.iterator(); iterator2.hasNext();) {
				AnalysisInputType ait = (AnalysisInputType) iterator2.next();
				// The match is by canonical class name, so only the exact declared class matches,
				// not a subclass.
				if (ait.getInput().getCanonicalName().equals(o.getClass().getCanonicalName())) {
					// A declared IgnoreContext accepts the object in any context.
					if (ait.getContext() == IgnoreContext.class || ait.getContext() == ((EZObjectType) o).getContext()) {
						localHas = true;
						break;
					}
				}
			}
			// Any unmatched element makes the result false for good. For example, with objects X
			// and Y, where only X matches a declared input, the result is false.
			if (!localHas) {
				has = false;
			}
		}

		return has;
	}

	public void setParameters(Properties parameters) {
		// These are handed to the input filter when it is first created.
		filterParams = parameters;
	}

	public Properties getFilterParams() {
		return filterParams;
	}

	public boolean hasSettings() {
		return hasSettings;
	}

	public void setHasSettings(boolean hasSettings) {
		this.hasSettings = hasSettings;
	}

	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}
}
