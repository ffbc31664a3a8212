/*
 * Call-graph analysis whose scope always counts as shared. Each request gets its own job from
 * initJob, and that job reports back to this analysis when it ends.
 */
package com.ez.example;

import com.ez.internal.analysis.AnalysisType;
import com.ez.workspace.analysis.resources.MultipleAnalysis;
import com.ez.workspace.analysis.resources.MultipleAnalysisJob;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The example's analysis that may run several requests at once, one job per request.
 */
public class ExampleMultipleAnalysis extends MultipleAnalysis {

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.CALL_GRAPH;
	}

	@Override
	public boolean scopeIsShared() {
		return true;
	}

	@Override
	protected MultipleAnalysisJob initJob() {
		MultipleAnalysisJob job = new MultipleAnalysisJob("Example request", null) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// When beginJob succeeds, the request is marked finished under its requestId;
				// otherwise the job ends cancelled and never notifies the analysis.
				if (beginJob(monitor)) {
					analysis.jobFinished(requestId);
					return Status.OK_STATUS;
				}
				return Status.CANCEL_STATUS;
			}
		};
		job.setAnalysis(this);
		return job;
	}

	@Override
	public String getProjectNames4Audit() {
		return String.valueOf(inpProjNameSet);
	}
}
