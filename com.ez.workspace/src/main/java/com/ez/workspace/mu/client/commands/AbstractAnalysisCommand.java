/*
 * Sends one analysis request whose operation code comes from the AnalysisType fixed at
 * construction, using the input map inherited from Command. Subclasses fill input with their own
 * keys and then call execute. execute adds the client and request type, clears the old result and
 * replaces it with the server's reply.
 */
package com.ez.workspace.mu.client.commands;

import com.ez.internal.analysis.AnalysisType;
import com.ez.mu.itf.Client;
import com.ez.mu.itf.RequestConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AbstractAnalysisCommand extends Command{
	/**Copyright statement*/
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n" + "\ufffd\ufffd" + " Copyright IBM Corp. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final Logger L = LoggerFactory.getLogger(AbstractAnalysisCommand.class);
	protected AnalysisType type;
	
	public AbstractAnalysisCommand(String serverHost,int serverPort,Client client, AnalysisType type){
		super(serverHost, serverPort, client);
		this.type = type;
	}
	@Override
	public void execute(){
		
		input.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_CLIENT_ID, client);
		input.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_REQUEST_TYPE,type.getOperationCode());
		
		//clean previous execution result
		if (result != null){
			result.clear();
		}
		try {
			// The reply map replaces the cleared one. The status is read only for logging, so a
			// non-success status is not treated as an error here.
			result = requestAnalysis(input);
			//check server response status
			RequestConstants.RequestStatus status = (RequestConstants.RequestStatus) result.get(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_STATUS);
			L.info("server response status: {}",status);
			L.debug("server response: {}",result);
		}catch(Exception e){
			L.error("error execute abstract command",e);
			// If the call threw, result still holds the map cleared above, so the error status and
			// the exception are written into it for getResult.
			if (result != null){
				result.put(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_STATUS, RequestConstants.RequestStatus.STATUS_ERROR);
				result.put(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_ERROR_CODE, e);
			}
		}
	}
}
