/*
 * Asks the server to change the database settings of a named shared project. The constructor fixes
 * the CHANGE_PROJECT_DB_SETTINGS type and stores the properties. execute clears the previous
 * result, builds a new request map with the client, request type, project name and those
 * properties, and stores the server's reply. Values given through addInput are not part of the
 * request, because a fresh map is sent.
 */
package com.ez.workspace.mu.client.commands;

import com.ez.internal.analysis.AnalysisType;
import com.ez.mu.itf.Client;
import com.ez.mu.itf.RequestConstants;

import java.util.EnumMap;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangeProjectDBCommand extends ProjectCommand {
	/**Copyright statement*/
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n" + "\ufffd\ufffd" + " Copyright IBM Corp. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final Logger L = LoggerFactory.getLogger(ChangeProjectDBCommand.class);
	/**
	 * Database settings passed as they are to the server under ANALYSIS_KEY_PROJECT_DB_SETTINGS; a
	 * null value is sent as a null entry.
	 */
	private Properties dbProperties;
	

	public ChangeProjectDBCommand(String serverHost, int serverPort, Client client, String prjName, Properties dbProperties) {
		super(serverHost, serverPort, client, prjName,AnalysisType.CHANGE_PROJECT_DB_SETTINGS);
		this.dbProperties = dbProperties;
	}



	@Override
	public void execute(){
		
		// Clearing first means a failed call leaves only the error entries below, not keys from an
		// earlier reply.
		if (result != null) {
			result.clear();
		}
		
		EnumMap<RequestConstants.AnalysisRequestKeys, Object> analysis = new EnumMap<RequestConstants.AnalysisRequestKeys, Object>(RequestConstants.AnalysisRequestKeys.class);
		analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_CLIENT_ID, client);
		analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_REQUEST_TYPE, AnalysisType.CHANGE_PROJECT_DB_SETTINGS.getOperationCode());
		analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_PROJECT_NAME, prjName);
		analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_PROJECT_DB_SETTINGS, dbProperties);
		
		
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
