/*
 * Identifies an Adabas resource by a name held in the resource segment base. It also carries
 * optional database, file and view names that are set after construction. Equals ignores those
 * extra names: two segments match on the inherited number and the name alone.
 */
package com.ez.workspace.model.segments;

/**
 * Adabas resource ID.
 */
public class EZSourceAdabasIDSg extends EZSourceResourceIDSg {

	/** The Constant COPYRIGHT. */
	public final static String COPYRIGHT = "\n\n"
			+ "Licensed Materials - Property of IBM\n"
			+ "5737-B16\n"
			+ "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	/**
	 * Package-visible and unset until setDbName is called, so getDbName returns null before then.
	 */
	String dbName;
	String fileName;
	String viewName;

	public EZSourceAdabasIDSg(String adabasName) {
		super(adabasName);
	}

	public String getAdabasName() {
		return this.name;
	}

	@Override
	public boolean isOfType(Class type) {
		if (type.equals(EZSourceAdabasIDSg.class)) {
			return true;
		}
		return super.isOfType(type);
	}

	@Override
	public boolean equals(Object obj) {
		// Example: two segments both named "EMP" with equal numbers are equal even if one has
		// dbName "D1" and the other "D2".
		if (obj != null && (obj instanceof EZSourceAdabasIDSg) && (this.number == ((EZSourceAdabasIDSg) obj).number) && this.name.equals(((EZSourceAdabasIDSg) obj).name)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object getAdapter(Class adapter) {
		// Answers only for this exact class; any other adapter request returns null.
		if (adapter == EZSourceAdabasIDSg.class) {
			return this;
		}
		return null;
	}

	public void setFileName(String fName) {
		this.fileName = fName;
	}

	public void setDbName(String databaseName) {
		this.dbName = databaseName;
	}

	public String getFileName() {
		return this.fileName;
	}

	public String getDbName() {
		return this.dbName;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

}
