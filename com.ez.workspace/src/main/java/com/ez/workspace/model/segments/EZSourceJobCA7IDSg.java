/*
 * Identifies a CA7 job by its CA7 job name and numeric CA7 job ID, with an optional member name
 * and library name. The inherited resource name starts as null, so getJobName returns null unless
 * a subclass assigns name, as EZSourceJobIDSg does.
 */
package com.ez.workspace.model.segments;

public class EZSourceJobCA7IDSg extends EZSourceResourceIDSg {

	public static final String COPYRIGHT = 
			"\n\nLicensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5737-B16\n" + //$NON-NLS-1$
			"\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	protected String memberName;
	protected String ca7JobName;
	protected Integer ca7JobId;
	protected String libraryName;
	
	public EZSourceJobCA7IDSg(String ca7JobName, Integer ca7JobId, String memberName) {
		super(null);
		this.memberName = memberName;
		this.ca7JobName = ca7JobName;
		this.ca7JobId = ca7JobId;
	}

	/**
	 * Set after construction; it is compared in equals, so changing it can change which segments
	 * are equal.
	 */
	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

	public String getLibraryName() {
		return libraryName;
	}

	public String getJobName() {
		return name;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getCa7JobName() {
		return ca7JobName;
	}

	public Integer getCa7JobId() {
		return ca7JobId;
	}
	
	public boolean isOfType(Class type) {
		if (type.equals(EZSourceJobCA7IDSg.class))
			return true;
		return super.isOfType(type);
	}

	/**
	 * Check to see if the object is equal with this one.
	 * 
	 * @param obj
	 * @return
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || (!(obj instanceof EZSourceJobCA7IDSg)))
			return false;
		
		EZSourceJobCA7IDSg other = (EZSourceJobCA7IDSg) obj;
		
		// The member name and the inherited name take no part in equality. The library names match
		// when both are null or when they are equal strings, so setting a library name on only one
		// side makes the segments unequal.
		if (this.number == other.number &&
			ca7JobName.equals(other.ca7JobName) &&
			ca7JobId.equals(other.ca7JobId)) {
			
			if (libraryName == null && other.libraryName == null)
				return true;
			
			if (libraryName != null && libraryName.equals(other.libraryName))
				return true;
		}

		return false;
	}
}
