package com.ez.workspace.analysis;

import com.ez.internal.id.EZEntityID;
import com.ez.mu.itf.Client.NotificationType;
import com.ez.mu.itf.RequestConstants;
import com.ez.mu.itf.RequestConstants.AnalysisRequestReturnKeys;
import com.ez.mu.itf.RequestConstants.RequestErrorType;
import com.ez.mu.itf.RequestConstants.RequestStatus;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.internal.Messages;
import com.ez.workspace.mu.client.commands.CancelledCommand;
import com.ez.workspace.mu.client.commands.Command;
import com.ez.workspace.mu.client.commands.FinishedCommand;
import com.ez.workspace.utils.WorkspaceLogUtil;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract class for all analysis that support shared running mode with server
 */
public abstract class AbstractSharedAnalysis extends EZAbstractAnalysis {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Holdings\n5737-B16\n\ufffd\ufffd Copyright Acme Holdings 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Holdings.\n\n";
  
  private static final Logger logger = LoggerFactory.getLogger(AbstractSharedAnalysis.class);

	protected Object waitObj;

	protected EZEntityID id; // is the id of entity which requested the analysis

	protected boolean cancelled = false;

	private List<IFinishListener> finishListeners = new ArrayList<IFinishListener>();

	public synchronized void cancellRequest(Integer requestID) {
		// The check ignores requestID, so once any request was cancelled every later cancel on
		// this analysis is skipped until clearAnalysis resets the flag. A job's canceling() and
		// its wait loop both cancel when the monitor is cancelled, so one waits for the other.
		if (!wasCancelled(requestID)) {

			String server;
			Integer port;

			if (requestID == null) {
				requestID = this.requestID;
			}

			logger.debug("trying to cancel request with id={}", requestID);
			if (requestID != null) {
				// With no serverHost set, the cancel goes to the licensing host and port; host and
				// port are always chosen as a pair.
				server = (null != serverHost) ? serverHost : serverHost4Licensing;
				port = (null != serverHost) ? serverPort : serverPort4Licensing;

				Command command = new CancelledCommand(server, port, client.getClientStub(), requestID, getAnalysisType());

				// execute the command
				command.execute();
				EnumMap<AnalysisRequestReturnKeys, Object> commResult = command.getResult();

				// The requestID used afterwards is the one the server returned, not the one passed
				// in.
				requestID = (Integer) commResult.get(AnalysisRequestReturnKeys.ANALYSIS_KEY_REQUEST_ID);

				RequestStatus status = (RequestConstants.RequestStatus) commResult.get(AnalysisRequestReturnKeys.RETURN_KEY_STATUS);

				// A null status here throws NullPointerException from the switch.
				switch (status) {
				case STATUS_ACTIVE:
					// Only an ACTIVE reply removes the request from the client and marks it
					// cancelled; DENIED or other replies leave the cancelled flag unchanged.
					client.removeRequest(requestID);
					setCanceled(requestID, true);
					break;
				case STATUS_ERROR:
					analysisError(commResult);
					break;
				default:
					break;
				}
			} else {
				logger.warn("cannot report cancel for a job without ID");
			}
			logger.debug("job cancelled {}", cancelled);
			// The job is marked finished and listeners are notified even when no request ID was
			// known or the server reported an error.
			jobFinished = true;
			notifyFinish();
		} else {
			logger.debug("job was already cancelled");
		}
	}

	public void analysisError(EnumMap<AnalysisRequestReturnKeys, Object> commResult) {
		Object err = commResult.get(AnalysisRequestReturnKeys.RETURN_KEY_ERROR_CODE);
		Exception ex = null;
		if (err instanceof Exception) {
			ex = (Exception) err;
		} else if (err instanceof RequestErrorType) {
			RequestErrorType errCode = (RequestErrorType) err;
			switch (errCode) {
			case ERROR_CORE_EXCEPTION:
				logger.debug("coreException occured");
				break;
			case ERROR_CANCELLED_EXCEPTION:
				logger.debug("operation cancelled");
				break;
			default:
				break;
			}
		} else {
			// A null error value throws NullPointerException here, before anything is logged.
			ex = new Exception(err.toString());
		}

		logger.warn("analysis return from server with error: {}", err, ex);
		WorkspaceLogUtil.err(Messages.getString(AbstractSharedAnalysis.class, "serverSideError.errorLog.message"), ex);
		// The error dialog is opened on the UI thread with syncExec, so the calling thread blocks
		// until the user closes it.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				// Uses the first workbench window; this fails if no window is open.
				IWorkbenchWindow window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
				Shell shell = window.getShell();
				MessageDialog.openError(shell, Messages.getString(AbstractSharedAnalysis.class, "errorDialog.title"),
						Messages.getString(AbstractSharedAnalysis.class, "errorDialog.message"));
			}
		});
		// Unlike cancellRequest and jobFinished, this does not call notifyFinish.
		jobFinished = true;
	}

	/**
	 * This method notify the server that job consuming the analysis data is finished.
	 * 
	 * The data will no be more than available on server.
	 */
	public void jobFinished(Integer requestID) {
		// After a cancel the server is not contacted, but the job is still marked finished and
		// listeners are notified.
		if (wasCancelled(requestID)) {
			logger.info("job was previously cancelled");
		} else {

			String server;
			Integer port;

			if (requestID == null) {
				requestID = this.requestID;
			}

			if (requestID != null) {
				// manage for licensing context
				server = (null != serverHost) ? serverHost : serverHost4Licensing;
				port = (null != serverHost) ? serverPort : serverPort4Licensing;

				Command command = new FinishedCommand(server, port, client.getClientStub(), requestID, getAnalysisType());

				// execute the command
				command.execute();
				EnumMap<AnalysisRequestReturnKeys, Object> commResult = command.getResult();

				RequestStatus status = (RequestConstants.RequestStatus) commResult.get(AnalysisRequestReturnKeys.RETURN_KEY_STATUS);

				switch (status) {
				case STATUS_DENIED:
					logger.warn("finished request (id={}) was denied. Reason: {}", requestID, commResult.get(AnalysisRequestReturnKeys.RETURN_DENIED_REASON));
					break;

				case STATUS_ERROR:
					analysisError(commResult);
					break;

				default:
					break;
				}
			} else {
				logger.info("cannot report finish for a job without ID");
			}
		}

		jobFinished = true;
		notifyFinish();
	}

	/**
	 * Fire the wait object in order to leave the run analysis
	 * 
	 * @param type
	 *            the notify type
	 */
	public void releaseWaitObj(NotificationType type, Integer requestID) {
		AbstractAnalysisJob job = getJob(requestID);
		if (job != null) {
			// The denied flag is set before endWait wakes a waiting job, which then reads it.
			if (type.equals(NotificationType.REQUEST_DENIED)) {
				job.setDenied(true);
			}
			job.endWait();
		} else {
			logger.warn("no job for id={}", id);
		}

		// The wait object is notified on every release, whether or not a job was found.
		if (waitObj != null) {
			synchronized (waitObj) {
				waitObj.notifyAll();
			}
		}
	}

	public void requestPending(EnumMap<AnalysisRequestReturnKeys, Object> commResult, Integer requestID) {
		// Post a question message to ask if we will wait or not
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// Without an active window, for example when called off the UI thread, falls back to the
		// first workbench window.
		if (window == null) {
			window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		}

		Shell shell = window.getShell();
		String title = Messages.getString(AbstractSharedAnalysis.class, "requestPending.dialog.title") + getAnalysisTitle(requestID);
		String message = Messages.getString(AbstractSharedAnalysis.class, "requestPending.dialog.message");
		final MessageDialog dialog = new MessageDialog(shell, title, null, message, MessageDialog.QUESTION, new String[] {
				Messages.getString(AbstractSharedAnalysis.class, "requestPending.dialog.okButton"), IDialogConstants.CANCEL_LABEL }, 0);

		// The dialog is created here but opened on the UI thread; syncExec makes this thread wait
		// for the answer before reading the return code.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				dialog.open();
			}
		});
		// Button 0 is the wait button; cancel, or closing the dialog, gives a non-zero code and
		// cancels the request.
		boolean wait = dialog.getReturnCode() == 0;
		if (wait) {
			// A null argument keeps the requestID already stored from the server reply.
			if (requestID != null) {
				this.requestID = requestID;
			}
			// The request is registered as pending before executeWaitAnalysis so a server notice
			// reaching the client can find this analysis.
			client.addPending(this.requestID, this);
			client.managePendingNotFound(this.requestID, this);

			executeWaitAnalysis(this.requestID);
		} else {
			cancellRequest(this.requestID);
		}
	}

	protected abstract void executeWaitAnalysis(Integer requestID);

	/**
	 * @param waitObj
	 *            the waitObj to set
	 */
	public void setWaitObj(Object waitObj) {
		this.waitObj = waitObj;
	}

	/**
	 * @return the waitObj
	 */
	public Object getWaitObj() {
		return waitObj;
	}

	/**
	 * Get the job associated with this analysis
	 */
	protected abstract AbstractAnalysisJob getJob(EZEntityID idToGet);

	/**
	 * Get the job of a request of this analysis
	 */
	protected abstract AbstractAnalysisJob getJob(Integer requestID);

	protected abstract EZEntityID makeID();

	/**
	 * @return the id
	 */
	public EZEntityID getID() {
		return id;
	}

	protected abstract void addCommandInputs(Command command);

	public boolean isJobFinished() {
		return jobFinished;
	}

	public void registerFinishListener(IFinishListener fListener) {
		finishListeners.add(fListener);
	}

	public void unregisterFinishListener(IFinishListener fListener) {
		finishListeners.remove(fListener);
	}

	public void notifyFinish() {
		// Listeners are called once and then dropped; a listener that registers or unregisters
		// during the loop gets a ConcurrentModificationException.
		for (IFinishListener listener : finishListeners) {
			logger.trace("analysis={} notifies listener={} about finish", this, listener);
			listener.analysisFinished(this);
		}
		finishListeners.clear();
	}

	public String getServerHost() {
		return serverHost;
	}

	@Override
	public List getInputs() {
		return null;
	}

	public void setRequestID(Integer reqID) {
		this.requestID = reqID;
	}

	public Integer getRequestID() {
		return this.requestID;
	}

	public boolean wasCancelled() {
		return wasCancelled(this.requestID);
	}

	protected boolean wasCancelled(Integer reqID) {
		return this.cancelled; // should be improved to handle the reqID
	}

	protected void setCanceled(Integer requestID, boolean canceled) {
		this.cancelled = canceled; // should be improved to handle the reqID
	}

	/**
	 * Resets the cancel and finish state and drops the wait object so the analysis can be run
	 * again; listeners and requestID are kept.
	 */
	public void clearAnalysis() {
		setCanceled(null, false);
		this.jobFinished = false;
		this.waitObj = null;
	}

	@Override
	public void setRunAtFinish(Runnable runnable) {
		// nothing to do (this method must be overriden by subclasses to implement this feature)
	}

	@Override
	public Runnable getRunAtFinish() {
		// by default, returns null -> nothing to run at finish
		// in order to activate this feature, the setRunAtFinish() must be overriden
		// _and_ getRunAtFinish() must return the runnable
		return null;
	}

	/**
	 * Get the server port number that is the target for this analysis
	 */
	public int getServerPort() {
		return serverPort;
	}

	@Override
	protected void handleCommandResult(EnumMap<AnalysisRequestReturnKeys, Object> commResult) {
		// process the results
		// get the ID
		requestID = (Integer) commResult.get(AnalysisRequestReturnKeys.ANALYSIS_KEY_REQUEST_ID);

		// get the status
		RequestStatus status = (RequestConstants.RequestStatus) commResult.get(AnalysisRequestReturnKeys.RETURN_KEY_STATUS);

		switch (status) {
		case STATUS_ACTIVE:
			continueAnalysisForShared();
			break;
		// A pending request opens a blocking question dialog and either waits or cancels,
		// depending on the answer.
		case STATUS_PENDING:
			logger.debug("operation is pending!");
			requestPending(commResult, null);
			break;
		case STATUS_DENIED:
			logger.debug("operation is not allowed!");
			analysisDenied(commResult);
			break;

		case STATUS_ERROR:
			analysisError(commResult);
			break;
		default:
			break;
		}
	}

}
