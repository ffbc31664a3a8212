/*
 * Identifies a job by name plus a numeric job id, building on the resource segment base that holds
 * the name. A missing id at construction marks the segment incomplete. Equals then accepts any job
 * with the same name, so a partial reference can match a fully resolved one.
 */
package com.ez.workspace.model.segments;

/**
 * AAUTO job id.
 */
public class EZSourceAAUTOJobIDSg extends EZSourceResourceIDSg {

	public final static String COPYRIGHT = "\n\n" //$NON-NLS-1$
			+ "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5737-B16\n" //$NON-NLS-1$
			+ "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$
	/**
	 * Left null when the constructor receives no id; the incomplete flag records that case.
	 */
	private Integer jobId;

	public EZSourceAAUTOJobIDSg(String jobName, Integer aautoJobId) {
		super(jobName);
		if (aautoJobId == null) {
			setIncompleteSegment(true);
		} else {
			this.jobId = aautoJobId;
		}
	}

	public String getJobName() {
		return name;
	}

	public Integer getJobId() {
		return jobId;
	}

	@Override
	public boolean isOfType(Class type) {
		if (type.equals(EZSourceAAUTOJobIDSg.class)) {
			return true;
		}
		return super.isOfType(type);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null) {
			if (obj instanceof EZSourceAAUTOJobIDSg) {
				if (name.equals(((EZSourceAAUTOJobIDSg) obj).name)) {
					// Example: ("J1", null) equals ("J1", 7) because one side is incomplete, while
					// ("J1", 5) and ("J1", 7) are unequal; the inherited number is not compared
					// here.
					if ((!this.isIncompleteSegment() && jobId.equals(((EZSourceAAUTOJobIDSg) obj).jobId)) || this.isIncompleteSegment() || ((EZSourceAAUTOJobIDSg) obj).isIncompleteSegment()) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
