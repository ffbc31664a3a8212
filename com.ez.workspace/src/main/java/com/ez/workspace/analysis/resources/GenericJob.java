/*
 * Runs a user job that blocks in beginJob until endWait signals the wait object, the monitor is
 * cancelled or the job is denied, and then tells its analysis the job finished, passing a null
 * request ID. It supplies no graph: the GraphTranslateJob methods do nothing, getGraphInfo returns
 * null and isDirty is always false.
 */
package com.ez.workspace.analysis.resources;

import com.ez.workspace.analysis.graph.model.AbstractGraphInfo;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.internal.Messages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Composite;

/**
 * Job that only waits for the analysis and then notifies it that the job finished.
 */
public class GenericJob extends AbstractAnalysisJob {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * No wait object is set here, so beginJob returns at once unless setWaitObj is called before
	 * the job runs.
	 */
	public GenericJob(String name) {
		super(name);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		final IStatus result;
		// Progress is shown as indeterminate.
		monitor.beginTask(Messages.getString(GenericJob.class, "jobName"), IProgressMonitor.UNKNOWN);
		// beginJob returns false on monitor cancellation or after setDenied(true); in that case
		// the analysis is not notified and CANCEL_STATUS is returned.
		if (beginJob(monitor)) {
			// setAnalysis must have been called before the job runs, since analysis is
			// dereferenced here without a check.
			this.analysis.jobFinished(null);
			result = Status.OK_STATUS;
		} else {
			result = Status.CANCEL_STATUS;
		}
		return result;
	}

	@Override
	public void buildComponents(Composite parent) {
		// nothing
	}

	@Override
	public AbstractGraphInfo getGraphInfo() {
		return null;
	}

	@Override
	public void init() {
		// nothing
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public void markAsDirty() {
		// nothing
	}
}
