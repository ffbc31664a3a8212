/*
 * Tells the server that the request with the given id has finished, sending a REQUEST_FINISHED
 * operation code with the client and request id. Unlike CancelledCommand, it also copies the
 * inherited input map into the request, so extra values added through addInput travel with it. RMI
 * access, remote and not-bound failures are each logged and stored in result as STATUS_ERROR with
 * the exception.
 */
package com.ez.workspace.mu.client.commands;

import com.ez.internal.analysis.AnalysisType;
import com.ez.mu.itf.Client;
import com.ez.mu.itf.RequestConstants;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.EnumMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FinishedCommand extends Command {
	/**Copyright statement*/
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n" + "\ufffd\ufffd" + " Copyright IBM Corp. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final Logger L = LoggerFactory.getLogger(FinishedCommand.class);
	protected Integer commandId;
	private AnalysisType forType;
	

	public FinishedCommand(String serverHost, int serverPort, Client client, Integer requestId, AnalysisType forType) {
		super(serverHost, serverPort, client);
		this.commandId = requestId;
		this.forType = forType;
	}



	@Override
	public void execute() {
		
		EnumMap<RequestConstants.AnalysisRequestKeys, Object> analysis = new EnumMap<RequestConstants.AnalysisRequestKeys, Object>(RequestConstants.AnalysisRequestKeys.class);
		analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_CLIENT_ID, client);
		analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_REQUEST_ID, commandId);
		analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_REQUEST_TYPE, AnalysisType.REQUEST_FINISHED.getOperationCode());
		
		// putAll runs after the three fixed keys, so an input entry with the same key overrides
		// the client, request id or request type.
		analysis.putAll(input);

		
		try {
			// result is not cleared first. On success it is replaced by the reply; on failure the
			// error entries are added to the previous map.
			result = requestAnalysis(analysis);
		}catch(AccessException e) {
			L.error("Client exception:", e);
			result.put(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_STATUS, RequestConstants.RequestStatus.STATUS_ERROR);
			result.put(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_ERROR_CODE,e);
		}catch(RemoteException e) {
			L.error("Client exception:", e);
			result.put(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_STATUS, RequestConstants.RequestStatus.STATUS_ERROR);
			result.put(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_ERROR_CODE,e);
		}catch(NotBoundException e) {
			L.error("Client exception:", e);
			result.put(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_STATUS, RequestConstants.RequestStatus.STATUS_ERROR);
			result.put(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_ERROR_CODE,e);
		}
		L.debug("finished commandId={} result: {}",commandId,result);
		
	}

}
