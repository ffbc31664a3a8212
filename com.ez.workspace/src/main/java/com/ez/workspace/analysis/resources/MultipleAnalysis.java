package com.ez.workspace.analysis.resources;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.AbstractAnalysis;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AbstractAnalysis implementation that can handle simultaneously launched Jobs, provided that every request is handled
 * separately using a Job specific to each request.
 */
public abstract class MultipleAnalysis extends AbstractAnalysis {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final Logger L = LoggerFactory.getLogger(MultipleAnalysis.class);

	/**
	 * Mapping between the request ID and the job
	 */
	private Map<Integer, AbstractAnalysisJob> jobs = new HashMap<Integer, AbstractAnalysisJob>();

	/**
	 * The canceled jobs
	 */
	private Set<Integer> canceledJobs = new HashSet<Integer>();

	public MultipleAnalysis() {
		super();
	}

	@Override
	public void setInputs(List inputs) {

	}

	@Override
	protected AnalysisType getAnalysisType() {
		return null;
	}

	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		return null;
	}

	@Override
	protected EZEntityID makeID() {
		return null;
	}

	@Override
	protected AbstractAnalysisJob getJob(Integer requestID) {
		// Jobs are looked up per request ID, so simultaneous requests each get their own job; the
		// cast requires initJob to return MultipleAnalysisJob instances.
		MultipleAnalysisJob job = (MultipleAnalysisJob) jobs.get(requestID);
		if (job == null) {
			// if job is not found, create one and register it
			job = initJob();
			// The request ID is stored on the job so its cancellation targets only that request.
			job.requestId = requestID;
			jobs.put(requestID, job);
		}
		return job;
	}

	/**
	 * @return a new instance for the job for this object
	 */
	protected abstract MultipleAnalysisJob initJob();

	@Override
	protected void setCanceled(Integer reqID, boolean canceled) {
		// Cancelling only records the request ID locally; un-cancelling any request clears every
		// recorded cancellation before delegating.
		if (canceled) {
			this.canceledJobs.add(reqID);
		}
		else {
			canceledJobs.clear();
			super.setCanceled(reqID, canceled);
		}
	}

	@Override
	public boolean wasCancelled(Integer reqID) {
		if (reqID == null) {
			// A null ID falls back to the inherited current request ID, and only if that request
			// was cancelled; otherwise the null lookup returns false.
			if (canceledJobs.contains(requestID)) {
				reqID = requestID;
			}
			L.info("verify canceled for a null id; cancel instead id={}", reqID);
		}
		return canceledJobs.contains(reqID);
	}

}
