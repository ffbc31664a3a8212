/*
 * Job tied to one request of a MultipleAnalysis, which creates it through initJob and stores the
 * request ID in it. When the job is cancelled, only that request is cancelled on the analysis. The
 * GraphTranslateJob methods do nothing, getGraphInfo returns null and isDirty is always false.
 */
package com.ez.workspace.analysis.resources;

import com.ez.workspace.analysis.graph.model.AbstractGraphInfo;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Object to hold informations about ID for current job.
 * 
 */
public class MultipleAnalysisJob extends AbstractAnalysisJob {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final Logger L = LoggerFactory.getLogger(MultipleAnalysisJob.class);

	/**
	 * Creates new analysis job.
	 * 
	 * @param name name of the job
	 * @param waitObject waitObject
	 */
	public MultipleAnalysisJob(String name, Object waitObject) {
		super(name, waitObject);
	}

	/**
	 * Set by MultipleAnalysis.getJob right after the job is created and registered under the same
	 * ID. It stays null for jobs built elsewhere, and canceling then passes null to
	 * cancellRequest.
	 */
	protected Integer requestId;

	protected IStatus run(IProgressMonitor monitor) {
		return null;
	}

	@Override
	public void buildComponents(Composite parent) {

	}

	@Override
	public AbstractGraphInfo getGraphInfo() {
		return null;
	}

	@Override
	public void init() {

	}

	@Override
	public boolean isDirty() {

		return false;
	}

	@Override
	public void markAsDirty() {

	}

	/**
	 * Replaces the base version so that cancellRequest receives this job's request ID instead of
	 * null. super.canceling() is not called.
	 */
	@Override
	protected void canceling() {
		L.debug("job cancelling");
		if (analysis != null) {
			analysis.cancellRequest(requestId);
		}
	}
}
