package com.ez.workspace.tests;

import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.job.GraphTranslateJob;
import com.ez.workspace.analysis.resources.GenericJob;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A graph job that sleeps a while, recording when it ran.
 */
public class SleepJob extends GenericJob {

	/** Start and end time of each job's run. */
	static final Map<SleepJob, long[]> RUNS = new ConcurrentHashMap<>();

	/**
	 * The id is not used; every job is named "sleep".
	 */
	public SleepJob(EZEntityID id) {
		super("sleep");
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		long start = System.nanoTime();
		try {
			// The 300 ms sleep makes runs long enough to tell overlapping from sequential. An
			// interrupted job records no run.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			return Status.CANCEL_STATUS;
		}
		RUNS.put(this, new long[] { start, System.nanoTime() });
		return Status.OK_STATUS;
	}

	/**
	 * @return whether the runs of two jobs overlapped in time
	 */
	static boolean overlap(Object x, Object y) {
		long[] a = RUNS.get(x);
		long[] b = RUNS.get(y);
		// Two runs overlap when each starts before the other ends. This throws if either job has
		// no recorded run.
		return a[0] < b[1] && b[0] < a[1];
	}

	@Override
	public boolean belongsTo(Object family) {
		// Jobs joined or cancelled by the graph job family include these.
		return GraphTranslateJob.GRAPH_JOB.equals(family);
	}

	/** Another job class. */
	public static class Other extends SleepJob {
		public Other(EZEntityID id) {
			super(id);
		}
	}
}
