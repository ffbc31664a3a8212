/*
 * Asks the server to close a named shared project by sending a CLOSE_PROJECT request with the
 * client and project name. execute clears the earlier result, builds a new request map rather than
 * using the inherited input map, and stores the server's reply in result. Any exception is logged
 * and recorded there as STATUS_ERROR plus the exception, so callers inspect getResult after
 * execute instead of catching errors.
 */
package com.ez.workspace.mu.client.commands;

import com.ez.internal.analysis.AnalysisType;
import com.ez.mu.itf.Client;
import com.ez.mu.itf.RequestConstants;

import java.util.EnumMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloseSharedCommand extends ProjectCommand {
	/**Copyright statement*/
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n" + "\ufffd\ufffd" + " Copyright IBM Corp. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final Logger L = LoggerFactory.getLogger(CloseSharedCommand.class);
	

	public CloseSharedCommand(String serverHost, int serverPort, Client client, String prjName) {
		super(serverHost, serverPort, client, prjName,AnalysisType.CLOSE_PROJECT);
		
	}



	@Override
	public void execute(){
		
		if (result != null) {
			// Clearing keeps reply keys from an earlier run from mixing with the error entries
			// written on failure.
			result.clear();
		}
		
		EnumMap<RequestConstants.AnalysisRequestKeys, Object> analysis = new EnumMap<RequestConstants.AnalysisRequestKeys, Object>(RequestConstants.AnalysisRequestKeys.class);
		analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_CLIENT_ID, client);
		analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_REQUEST_TYPE, AnalysisType.CLOSE_PROJECT.getOperationCode());
		analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_PROJECT_NAME, prjName);
		
		try {
			result = requestAnalysis(analysis);
			L.info("server response: {}",result);
		} catch (Exception e) {
			L.error("Client exception:",e);
			result.put(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_STATUS, RequestConstants.RequestStatus.STATUS_ERROR);
			result.put(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_ERROR_CODE, e);
		}
		
	}

}
