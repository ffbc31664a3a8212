package com.ez.example;

import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.job.GraphTranslateJob;
import com.ez.workspace.analysis.resources.GenericJob;

/**
 * The job of the example's analysis: a graph job that waits for the server when asked to, then
 * reports the analysis finished.
 */
public class ExampleJob extends GenericJob {

	private final EZEntityID id;

	public ExampleJob(EZEntityID id) {
		super("Example call graph");
		this.id = id;
	}

	@Override
	public boolean belongsTo(Object family) {
		// Part of the GRAPH_JOB family, so joining or cancelling that family includes it.
		return GraphTranslateJob.GRAPH_JOB.equals(family);
	}

	public EZEntityID getId() {
		return id;
	}
}
