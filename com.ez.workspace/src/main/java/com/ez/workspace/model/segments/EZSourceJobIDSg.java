/*
 * Extends the CA7 job segment with a job name, numeric job ID, job type ID, an optional ODB record
 * ID and a deleted flag. String job IDs are parsed and routed to the int constructors. Those
 * constructors store the job name in the inherited name after the superclass has set it to null.
 * Equality uses the number, job name, type ID and job ID only.
 */
package com.ez.workspace.model.segments;

public class EZSourceJobIDSg extends EZSourceJobCA7IDSg {

	public static final String COPYRIGHT =
			"\n\nLicensed Materials - Property of IBM\n" + //$NON-NLS-1$
					"5737-B16\n" + //$NON-NLS-1$
					"\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
					"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
					"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private Integer jobId;
	private Integer typeId;
	private String odbRID;
	private Boolean deleted = false;

	/**
	 * Create a Job ID Segment by specifying the job name and id and job type id separately.
	 * 
	 * @param jobName
	 * @param jobId
	 * @param typeId
	 */
	public EZSourceJobIDSg(String jobName, String jobId, Integer typeId, String memberName, String ca7JobName, Integer ca7JobId) {
		// Integer.valueOf parses the text, so "42" becomes 42 and non-numeric text throws
		// NumberFormatException; the value is then unboxed into the int constructor.
		this(jobName, Integer.valueOf(jobId), typeId, memberName, ca7JobName, ca7JobId);
	}

	public EZSourceJobIDSg(String jobName, int jobId, Integer typeId, String memberName, String ca7JobName, Integer ca7JobId) {
		super(ca7JobName, ca7JobId, memberName);
		this.jobId = jobId;
		this.typeId = typeId;
		this.name = jobName;
	}

	public EZSourceJobIDSg(String jobName, String jobId, Integer typeId, String memberName) {
		this(jobName, Integer.valueOf(jobId), typeId, memberName);
	}

	public EZSourceJobIDSg(String jobName, int jobId, Integer typeId, String memberName) {
		// No CA7 job name or ID is given here, so both stay null.
		super(null, null, memberName);
		this.jobId = jobId;
		this.typeId = typeId;
		this.memberName = memberName;
		this.name = jobName;
	}

	/**
	 * The int jclJob is boxed into typeId, so it serves as the job type ID.
	 */
	public EZSourceJobIDSg(String jobName, String jobId, int jclJob, String memberName, boolean deleted) {
		this(jobName, jobId, Integer.valueOf(jclJob), memberName);
		this.deleted = deleted;
	}

	public String getJobName() {
		return name;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public Integer getJobId() {
		return jobId;
	}

	public String getOdbRID() {
		return odbRID;
	}

	public void setOdbRID(String odbRID) {
		this.odbRID = odbRID;
	}

	public boolean isOfType(Class type) {
		if (type.equals(EZSourceJobIDSg.class))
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
		if (obj == null || (!(obj instanceof EZSourceJobIDSg)))
			return false;
		if (this.number == ((EZSourceJobIDSg) obj).number &&
				this.name.equals((((EZSourceJobIDSg) obj).name)) &&
				this.typeId.equals((((EZSourceJobIDSg) obj).typeId)) &&
				this.jobId.equals((((EZSourceJobIDSg) obj).jobId)))
			return true;

		return false;
	}

	public String getJobExpandedName() {
		String jobExp = name;
		// For name PAYJOB and member PAYMBR the result is "PAYJOB (PAYMBR)"; a member equal to the
		// name ignoring case, such as payjob, leaves just PAYJOB.
		if (memberName != null && !memberName.equalsIgnoreCase(name)) {
			jobExp = name + " (" + memberName + ")";
		}

		return jobExp;
	}

	public boolean isDeleted() {
		// A null flag reads as not deleted.
		return deleted != null ? deleted.booleanValue() : false;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = Boolean.valueOf(deleted);
	}

}
