/*
 * Holds one job's identity, data source and optional JCL job details as an adaptable segment. The
 * constructor fills the identity and data-source fields. Sub-application, description and all JCL
 * fields stay null until their setters run, which callers may do any time after construction.
 * Equality, type checks and adaptation consider only this exact class, and equality looks only at
 * the general job id.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

import org.eclipse.core.runtime.IAdaptable;

public class ControlmJobSg extends EZSegment implements IAdaptable {

	// identification
	private Integer jobGeneralId;
	private String jobName;
	private String jobApplication;
	/**
	 * Not a constructor parameter: it is null until setJobSubApplication is called, and the same
	 * holds for jobDescription.
	 */
	private String jobSubApplication;
	private String jobFolderName;
	private String jobMemberName;
	private String jobDescription;

	// data source
	private String dataSourceName;
	private String dataSourceTypeName;

	// jclJob info
	private Integer jclJobId;
	/**
	 * No JCL value is passed to the constructor; each of the seven JCL fields, from jclJobId to
	 * jclEndCol, is filled only through its own setter.
	 */
	private String jclJobName;
	private String jclJobFilePath;
	/**
	 * Rows and columns are boxed Integers, so a job whose JCL position was never set returns null
	 * from these getters rather than zero.
	 */
	private Integer jclStartRow;
	private Integer jclStartCol;
	private Integer jclEndRow;
	private Integer jclEndCol;

	/**
	 * dsName and dsTypeName become the data-source fields; callers that need a sub-application or
	 * description set them afterwards.
	 */
	public ControlmJobSg(Integer jobGeneralId, String jobName, String jobApplication, String jobFolderName, String jobMemberName, String dsName, String dsTypeName) {
		this.jobGeneralId = jobGeneralId;
		this.jobName = jobName;
		this.jobApplication = jobApplication;
		this.jobFolderName = jobFolderName;
		this.jobMemberName = jobMemberName;
		
		this.dataSourceName = dsName;
		this.dataSourceTypeName = dsTypeName;
	}

	public Integer getJobGeneralId() {
		return jobGeneralId;
	}

	public String getJobName() {
		return jobName;
	}

	public String getJobApplication() {
		return jobApplication;
	}
	
	public String getJobSubApplication() {
		return jobSubApplication;
	}
	
	public String getJobFolderName() {
		return jobFolderName;
	}
	
	public String getJobMemberName() {
		return jobMemberName;
	}
	
	public String getJobDescription() {
		return jobDescription;
	}
	
	public String getDataSourceName() {
		return dataSourceName;
	}

	public String getDataSourceTypeName() {
		return dataSourceTypeName;
	} 
	
	public Integer getJclJobId() {
		return jclJobId;
	}

	public String getJclJobName() {
		return jclJobName;
	}

	public String getJclJobFilePath() {
		return jclJobFilePath;
	}

	public Integer getJclStartRow() {
		return jclStartRow;
	}

	public Integer getJclStartCol() {
		return jclStartCol;
	}

	public Integer getJclEndRow() {
		return jclEndRow;
	}

	public Integer getJclEndCol() {
		return jclEndCol;
	}

	public void setJobSubApplication(String jobSubApplication) {
		this.jobSubApplication = jobSubApplication;
	}

	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}

	//------------------------------ jclJob attributes
	
	public void setJclJobId(Integer jclJobId) {
		this.jclJobId = jclJobId;
	}

	public void setJclJobName(String jclJobName) {
		this.jclJobName = jclJobName;
	}

	public void setJclJobFilePath(String jclJobFilePath) {
		this.jclJobFilePath = jclJobFilePath;
	}

	public void setJclStartRow(Integer jclStartRow) {
		this.jclStartRow = jclStartRow;
	}

	public void setJclStartCol(Integer jclStartCol) {
		this.jclStartCol = jclStartCol;
	}

	public void setJclEndRow(Integer jclEndRow) {
		this.jclEndRow = jclEndRow;
	}

	public void setJclEndCol(Integer jclEndCol) {
		this.jclEndCol = jclEndCol;
	}

	/**
	 * Matches only this exact class, so a query for EZSegment or any other type returns false.
	 */
	@Override
	public boolean isOfType(Class type) {
		if (type.equals(ControlmJobSg.class))
			return true;
		return false;
	}

	/**
	 * Identity rests on jobGeneralId alone. Jobs with id 42 named "A" and "B" are equal, while
	 * same-named jobs with ids 42 and 43 are not. Integer.equals compares values, so two
	 * separately boxed 42s match. This segment's jobGeneralId must be non-null, since equals is
	 * called on it.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof ControlmJobSg) {
			if (jobGeneralId.equals(((ControlmJobSg) obj).jobGeneralId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Object getAdapter(Class adapter) {
		// Compares with ==, so only a request naming this exact class returns the segment; every
		// other adapter type yields null.
		if (adapter == ControlmJobSg.class)
			return this;

		return null;
	}

}
