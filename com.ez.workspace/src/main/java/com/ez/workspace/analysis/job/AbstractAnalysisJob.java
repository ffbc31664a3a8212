package com.ez.workspace.analysis.job;

import com.ez.workspace.analysis.AbstractSharedAnalysis;
import com.ez.workspace.internal.Messages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base job for analyses that wait for a callback before completing.
 */
public abstract class AbstractAnalysisJob extends Job implements GraphTranslateJob {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final Logger L = LoggerFactory.getLogger(AbstractAnalysisJob.class);

	/**
	 * Creates new analysis job.
	 * 
	 * @param name name of the job
	 * @param waitObj waitObj
	 */
	public AbstractAnalysisJob(String name, Object waitObj) {
		super(name);
		this.waitObj = waitObj;
		this.setUser(true);
	}

	/**
	 * Creates new analysis job.
	 * 
	 * @param name name of the job
	 */
	public AbstractAnalysisJob(String name) {
		this(name, null);
	}

	Object waitObj;
	protected volatile boolean endWait = false;
	protected boolean wasDenied = false;

	protected AbstractSharedAnalysis analysis;

	/**
	 * Waits on the wait object until the end of the job is signalled or the monitor is cancelled.
	 * 
	 * @param pmonitor the progress monitor
	 * @return true if the job was neither cancelled nor denied
	 */
	protected boolean beginJob(IProgressMonitor pmonitor) {
		boolean wait = true;
		boolean wasCancelled = false;
		// Ten units of work are reserved and all ten are reported once waiting ends, whether it
		// finished, was cancelled or was interrupted.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 10);

		// With no wait object the job does not wait at all and succeeds unless it was denied.
		if (waitObj != null) {
			// If the callback already arrived before the job started, the loop is skipped
			// entirely.
			wait = !endWait;
			monitor.setTaskName(Messages.getString(AbstractAnalysisJob.class, "taskName")); //$NON-NLS-1$
			int waitTime = 2000; // 2 sec

			try {
				while (wait) {
					if (monitor.isCanceled()) {
						L.debug("!!!!!!!!!! monitor cancelled ");
						// Requires analysis to be set before the job runs; canceling() cancels
						// this job's own request.
						canceling();
						wait = false;
						wasCancelled = true;
					} else
						synchronized (waitObj) {
							// The timed wait of two seconds lets the loop poll the monitor for
							// cancellation even when nobody notifies the wait object.
							waitObj.wait(waitTime);
							// endWait() sets the flag and notifies the wait object, so a wait in
							// progress ends at once.
							if (endWait) {
								L.info("server callback");
								wait = false;
							}
						}
				}
			}
			catch (InterruptedException e1) {
				L.error("beginJob()", e1);
			}
		}
		monitor.worked(10);
		// A denial reported during the wait is treated the same as a cancellation.
		if (wasDenied) {
			wasCancelled = true;
		}
		L.debug("end job waiting; wasCancelled = {}", wasCancelled);
		return !wasCancelled;
	}

	/**
	 * Set waitObj for this job.
	 * 
	 * @param waitObj
	 */
	public void setWaitObj(Object waitObj) {
		this.waitObj = waitObj;
	}

	/**
	 * Return waitObj from this job.
	 * 
	 * @return the wait object
	 */
	public Object getWaitObj() {
		return this.waitObj;
	}

	/**
	 * Notify that the evaluation of the job was ended ok.
	 */
	public void endWait() {
		this.endWait = true;
		Object w = waitObj;
		if (w != null) {
			synchronized (w) {
				w.notifyAll();
			}
		}
	}

	/**
	 * set the denied flag
	 * 
	 * @param isDenied
	 */
	public void setDenied(boolean isDenied) {
		this.wasDenied = isDenied;
	}

	@Override
	protected void canceling() {
		L.debug("job cancelling");
		if (analysis != null) {
			analysis.cancellRequest(null);
		}
		super.canceling();
	}

	/**
	 * Set the analysis of this job.
	 * 
	 * @param analysis instance of AbstractSharedAnalysis
	 */
	public void setAnalysis(AbstractSharedAnalysis analysis) {
		this.analysis = analysis;
	}

	/**
	 * Return analysis from this job.
	 * 
	 * @return analysis instance of AbstractSharedAnalysis
	 */
	public AbstractSharedAnalysis getAnalysis() {
		return this.analysis;
	}

	/**
	 * clear job set endWait to false wasDenied to false waitObj to null
	 * 
	 */
	public void clearJob() {
		// Resets the job so it can be scheduled again; a new wait object must then be set or
		// beginJob will not wait.
		endWait = false;
		wasDenied = false;
		waitObj = null;
	}

	protected long jobStartTime;
}
