/*
 * Base for analyses that keeps a string-keyed input context and drives one run through execute().
 * execute() gets the client, asks the checkBeforeExecuteCommand() hook, and then takes one of two
 * paths. On a shared scope it runs the subclass's command and hands the result map to
 * handleCommandResult(). Otherwise verifyLicenseForLocal() asks the configured servers in turn.
 * That ends in continueAnalysisForLocal() or in analysisDenied(), which turns the denial reason
 * into a warning dialog shown on the UI thread and sets jobFinished.
 */
package com.ez.workspace.analysis;

import static com.ez.mu.itf.RequestConstants.AnalysisRequestReturnKeys.ANALYSIS_KEY_REQUEST_ID;
import static com.ez.mu.itf.RequestConstants.AnalysisRequestReturnKeys.RETURN_DENIED_REASON;
import static com.ez.mu.itf.RequestConstants.AnalysisRequestReturnKeys.RETURN_ERROR_REASON;
import static com.ez.mu.itf.RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_STATUS;
import static com.ez.mu.itf.RequestConstants.RequestStatus.STATUS_DENIED;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.utils.LogUtil;
import com.ez.mu.itf.RequestConstants;
import com.ez.mu.itf.RequestConstants.AnalysisRequestReturnKeys;
import com.ez.mu.itf.RequestConstants.RequestStatus;
import com.ez.workspace.Activator;
import com.ez.workspace.internal.Messages;
import com.ez.workspace.mu.client.ClientAdapter;
import com.ez.workspace.mu.client.Utils;
import com.ez.workspace.mu.client.commands.Command;
import com.ez.workspace.mu.client.commands.VerifyLicenseCommand;
import com.ez.workspace.utils.WorkspaceLogUtil;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract class for all analysis implementors
 * 
 */
public abstract class EZAbstractAnalysis implements EZAnalysis {

	public static final String COPYRIGHT = ("\n\nLicensed Materials - Property of Northwind Software\n5737-B16\n" //$NON-NLS-1$
			+ "\ufffd\ufffd Copyright Northwind Software 2003, 2016.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with Northwind Software.\n\n"); //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(EZAbstractAnalysis.class);
	/**
	 * Assigned at the start of each execute(); verifyLicenseForLocal() reads its client stub, so
	 * it relies on execute() having run first.
	 */
	protected ClientAdapter client;
	protected String serverHost;
	protected int serverPort = -1;

	/**
	 * Set to true by analysisDenied() once the warning dialog has been dismissed.
	 */
	protected boolean jobFinished = false;
	
	/**
	 * Overwritten for every server tried in verifyLicenseForLocal(), so it holds the request id
	 * from the last server asked.
	 */
	protected Integer requestID;
	/**
	 * Set only when a server reports the license as active, together with serverPort4Licensing.
	 */
	protected String serverHost4Licensing;
	protected Integer serverPort4Licensing;
	
	/**
	 * Map with inputs/context for analyze operation
	 */
	private Map<String,Object> inputContext = new HashMap<String,Object>(); 

	/**
	 * put replaces any earlier value stored under the same key.
	 */
	public void addContextValue(String key, Object value){
		inputContext.put(key,value);
	}
	public void addAllContextValues(Map<String,Object> context){
		inputContext.putAll(context);
	}
	
	public Object getContextValue(String key){
		return inputContext.get(key);
	}
	
	/**
	 * Returns null both when the key is absent and when its value is not a List, so callers cannot
	 * tell these cases apart.
	 */
	public List getContextListValue(String key) {
		Object o = inputContext.get(key);
		if (o instanceof List) {
			return (List)o;
		}
		return null;
	}
	
	/**
	 * Same as getContextListValue: null for a missing key or for a value that is not a Set.
	 */
	public Set getContextSetValue(String key) {
		Object o = inputContext.get(key);
		if (o instanceof Set) {
			return (Set)o;
		}
		return null;
	}
	
	/**
	 * The boolean result of containsKey is returned boxed as a Boolean.
	 */
	public Object hasContextKey(String key){
		return inputContext.containsKey(key);
	}
	public Object removeContextValue(String key){
		return inputContext.remove(key);
	}
	
	public void clearContext(){
		inputContext.clear();
	}
	
	public void execute() {
		// Fetched before any branch so both the shared and the local paths use the same client.
		client = ClientAdapter.getClient();
		try {
			if (checkBeforeExecuteCommand()) {
				if (scopeIsShared()) {
					Command command = getCommandToExec();
					// The result map is only read after execute() returns.
					command.execute();
					EnumMap<AnalysisRequestReturnKeys, Object> commResult = command.getResult();
					handleCommandResult(commResult);
				} else {
					// continue analysis if we are using the local version of the plugin
					verifyLicenseForLocal();
				}
			} else {
				// Uses the configured type's name (EZAnalysisType.toString) when a type is set,
				// and falls back to the AnalysisType otherwise.
				String anName = getType() != null ? getType().toString() : getAnalysisType().toString();
				WorkspaceLogUtil.info(Messages.getString(EZAbstractAnalysis.class, "errorlog.infoMessage.analysisCanceled",
						new String[] { anName }));
				L.debug("{} was canceled", getAnalysisType().toString());
			}
		} catch (Exception e) {
			// Any exception from the command, the result handler or the license check ends up
			// here; it is reported and logged, not rethrown.
			LogUtil.displayErrorMessage(e, Messages.getString(EZAbstractAnalysis.class, "errorlog.errorMessage.executionStoppedError"), //$NON-NLS-1$ 
					"execution stopped", Activator.getDefault(), false); //$NON-NLS-1$
			L.debug("execution was stopped because an error has occurred",e ); //$NON-NLS-1$ 
		}
	}

	/**
	 * Verification performed before executing
	 * @return
	 */
	protected boolean checkBeforeExecuteCommand() {
		// The default lets every run go ahead; subclasses override this to cancel.
		return true;
	}
	
	protected abstract AnalysisType getAnalysisType();

	@Override
	public AnalysisType getOperationType() {
		return getAnalysisType();
	}

	public abstract boolean scopeIsShared();
	
	public abstract Command getCommandToExec();
	
	protected abstract void handleCommandResult(EnumMap<AnalysisRequestReturnKeys, Object> commResult);
	
	/**
	 * Method is triggered for shared analysis engine after the scope has been validated and is allowed.
	 */
	protected abstract void continueAnalysisForShared();
	
	/**
	 * Verify the license to allow for the local analysis run 
	 */
	protected void verifyLicenseForLocal() {
		L.debug("Verifying license for local analysis");
		// Servers are asked in the key iteration order of this map.
		Map<String, Integer> serversMap = Utils.getServerPorts();
		// -1 means no decisive answer yet, 0 means not licensed, and 1 means active.
		Integer licenseStatus = -1;
		EnumMap<AnalysisRequestReturnKeys, Object> commResult = new EnumMap<>(AnalysisRequestReturnKeys.class);
		for (String serverHost : serversMap.keySet()) {
			Integer serverPort = serversMap.get(serverHost);
			L.debug("Verifying license through server: {}, port: {}", serverHost, serverPort);
			
			Command command = new VerifyLicenseCommand(serverHost, serverPort, client.getClientStub(), getAnalysisType());
			command.execute();
			commResult = command.getResult();
			RequestStatus status = (RequestStatus) commResult.get(RETURN_KEY_STATUS);
			// A status missing from the result would make the switch below throw, and that would
			// be caught in execute().
			requestID = (Integer)commResult.get(ANALYSIS_KEY_REQUEST_ID);
			switch (status) {
			case STATUS_ACTIVE:
				licenseStatus = 1;
				serverHost4Licensing = serverHost;
				serverPort4Licensing = serverPort;
				break;
			// A denial counts as decisive only for the exact reason "Client is not licensed."; any
			// other reason leaves -1, so the next server is asked.
			case STATUS_DENIED:
				Object reason = commResult.get(RETURN_DENIED_REASON);
				if (reason != null && reason.equals("Client is not licensed.")) { //$NON-NLS-1$
					licenseStatus = 0;
				}
				break;
			default:
				break;
			}
			// The loop stops at the first decisive answer. With servers A and B, if A denies for
			// another reason the status stays -1; if B then reports active, it becomes 1 and B's
			// host and port are stored.
			if (licenseStatus >= 0) {
				break;
			}
		}

		// Boolean.getBoolean reads the system property "useDummy"; when it is "true", the license
		// is treated as active whatever the servers said.
		boolean useDummy = Boolean.getBoolean("useDummy"); //$NON-NLS-1$
		if (useDummy) {
			licenseStatus = 1;
		}

		switch (licenseStatus) {
		// With no servers, commResult is the empty map made above; otherwise it is the last
		// server's result with status and reason overwritten.
		case -1:
			commResult.put(RETURN_KEY_STATUS, STATUS_DENIED);
			commResult.put(RETURN_DENIED_REASON, "License validation failed."); //$NON-NLS-1$
			analysisDenied(commResult);
			break;
		case 0:
			commResult.put(RETURN_KEY_STATUS, STATUS_DENIED);
			commResult.put(RETURN_DENIED_REASON, "Client is not licensed."); //$NON-NLS-1$
			analysisDenied(commResult);
			break;
		case 1:
			continueAnalysisForLocal();
			break;
		}		
	}
	
	/**
	 * Method is triggered for local analysis engine after the license has been validated and is allowed.
	 */
	protected abstract void continueAnalysisForLocal();

	/**
	 * Error handling method- Denied by server
	 * @param commResult
	 */
	public void analysisDenied(EnumMap<AnalysisRequestReturnKeys, Object> commResult) {
		// Used as the message when the reason matches none of the cases below.
		String msg = Messages.getString(EZAbstractAnalysis.class, "notAllowed.message"); //$NON-NLS-1$
		Object reason = commResult.get(RETURN_DENIED_REASON);
		if (reason != null) {
			// Reasons are matched by exact, case-sensitive equals against fixed strings and
			// RequestConstants values.
			if (reason.equals("wrong licence for server")) { //$NON-NLS-1$
				msg = Messages.getString(EZAbstractAnalysis.class,
						"licenseServerInvalid.message"); //$NON-NLS-1$
			} else if (reason.equals("notOwner")) { //$NON-NLS-1$
				msg = Messages.getString(EZAbstractAnalysis.class, "notOwner.message"); //$NON-NLS-1$
			} else if (reason.equals("Project not exist")) { //$NON-NLS-1$
				msg = Messages.getString(EZAbstractAnalysis.class, "projectNotOpen.message"); //$NON-NLS-1$
			} else if (reason.equals("project already exist")) { //$NON-NLS-1$
				msg = Messages.getString(EZAbstractAnalysis.class, "projectExists.message"); //$NON-NLS-1$
			} else if (reason.equals(RequestConstants.DENIED_REASON_KIND_USER)) {
				msg = Messages.getString(EZAbstractAnalysis.class, "createProjectNotAllowed.message"); //$NON-NLS-1$
			} else if (reason.equals(RequestConstants.DENIED_REASON_CLIENT_NOT_DEFINED)) {
				msg = Messages.getString(EZAbstractAnalysis.class, "connectServerNotAllowed.message"); //$NON-NLS-1$
			} else if (reason.equals("server is obsolete")) { //$NON-NLS-1$
				msg = Messages.getString(EZAbstractAnalysis.class, "serverObsolete.message"); //$NON-NLS-1$
			} else if (reason.equals("client is obsolete")) { //$NON-NLS-1$
				msg = Messages.getString(EZAbstractAnalysis.class, "clientObsolete.message"); //$NON-NLS-1$
			} else if (reason.equals("sapConfigWillBeDeleted")) { //$NON-NLS-1$
				msg = Messages.getString(EZAbstractAnalysis.class, "sharedSAPConfigurationDeleting.message"); //$NON-NLS-1$
			} else if (reason.equals(RequestConstants.DENIED_REASON_ACQUIRE_IN_PROGRESS)) {
				msg = Messages.getString(EZAbstractAnalysis.class, "acquireInProgressOnOtherServer.message"); //$NON-NLS-1$
			} else if (reason.equals(RequestConstants.DENIED_REASON_NEW_ANALYSIS)) {
				msg = Messages.getString(EZAbstractAnalysis.class, "newServerRequired.message"); //$NON-NLS-1$
			} else if (reason.equals("Client is not licensed.")) { //$NON-NLS-1$
				msg = Messages.getString(EZAbstractAnalysis.class, "operationDenied.message"); //$NON-NLS-1$
			} else if (reason.equals("License validation failed.")) { //$NON-NLS-1$
				msg = Messages.getString(EZAbstractAnalysis.class, "licenseValidationFailed.message"); //$NON-NLS-1$
			}
		} else {
			// The error reason is only looked at when no denied reason is present.
			reason = commResult.get(RETURN_ERROR_REASON);
			if (reason != null) {
				if (reason.equals("wrong format version")) { //$NON-NLS-1$
					msg = Messages.getString(EZAbstractAnalysis.class, "wrongVersionFormat.message"); //$NON-NLS-1$
				}
			}
		}
		L.debug("denied message: {}", msg); //$NON-NLS-1$
		// Copied to a final local so the anonymous Runnable can capture it.
		String message = msg;
		// syncExec blocks the calling thread until the dialog has been closed on the UI thread.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				// The first workbench window's shell is the dialog's parent.
				IWorkbenchWindow window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
				Shell shell = window.getShell();
				String title = Messages.getString(EZAbstractAnalysis.class, "requestDenied.title"); //$NON-NLS-1$
				MessageDialog.openWarning(shell, title, message);
			}
		});
		jobFinished = true;
	}

	public String getAnalysisTitle(Integer reqID) {
		// The default title is empty; subclasses override this to give a title for a request id.
		return ""; //$NON-NLS-1$
	}
}
