package com.ez.example;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.AbstractAnalysis;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.AnalysisIDSegment;
import com.ez.workspace.model.segments.EZProjectIDSg;
import com.ez.workspace.mu.client.Utils;

import java.util.List;

/**
 * The example's analysis, a call graph of its inputs: entity IDs of EZ projects' resources, given
 * under {@link #INPUT_LIST}. It runs on the server when all their projects are shared.
 */
public class ExampleAnalysis extends AbstractAnalysis {

	private AbstractAnalysisJob job;

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.CALL_GRAPH;
	}

	/**
	 * Also keeps the names of the inputs' projects, which are sent to the server.
	 */
	@Override
	public boolean scopeIsShared() {
		// Every input must be an EZEntityID with a project segment, or this throws. Names are
		// added here, so this must run before getProjectNames4Audit.
		List inputs = getContextListValue(INPUT_LIST);
		for (Object input : inputs) {
			inpProjNameSet.add(((EZEntityID) input).getSegment(EZProjectIDSg.class).getEzProject().getName());
		}
		return Utils.scopeShared(inputs);
	}

	@Override
	protected EZEntityID makeID() {
		EZEntityID id = new EZEntityID();
		id.addSegment(new AnalysisIDSegment(this));
		return id;
	}

	/**
	 * @return the analysis' job, made once through the workspace's job tracking
	 */
	@Override
	protected AbstractAnalysisJob getJob(EZEntityID idToGet) {
		// Made on the first call only; later calls return the same job whatever idToGet is.
		if (job == null) {
			job = (AbstractAnalysisJob) EZWorkspace.getInstance().getJob(idToGet, ExampleJob.class);
			job.setAnalysis(this);
		}
		return job;
	}

	@Override
	public String getProjectNames4Audit() {
		// Sorted, without duplicates: inputs from projects B, A, B give "A,B".
		return String.join(",", new java.util.TreeSet<String>(inpProjNameSet));
	}
}
