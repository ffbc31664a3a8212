/*
 * Deletes a named shared project on the server. It passes DELETE_PROJECT to ProjectCommand, fills
 * the inherited input map with the project name, resource paths and delete-contents flag, and then
 * delegates sending to the inherited execute.
 */
package com.ez.workspace.mu.client.commands;

import com.ez.internal.analysis.AnalysisType;
import com.ez.mu.itf.Client;
import com.ez.mu.itf.RequestConstants;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteProjectCommand extends ProjectCommand {
	/**Copyright statement*/
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n" + "\ufffd\ufffd" + " Copyright IBM Corp. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	
	private static final Logger L = LoggerFactory.getLogger(DeleteProjectCommand.class);
	private List<String> paths;
	/**
	 * Defaults to true, so project contents are deleted unless setDeleteContents(false) is called
	 * before execute.
	 */
	private boolean deleteContents = true;
	
	

	public DeleteProjectCommand(String serverHost, int serverPort, Client client, String prjName) {
		super(serverHost, serverPort, client, prjName,AnalysisType.DELETE_PROJECT);
	}

	/**
	 * @param deleteContents the deleteContents to set
	 */
	public void setDeleteContents(boolean deleteContents) {
		this.deleteContents = deleteContents;
	}

	@Override
	public void execute(){
		
		// Clearing input discards anything added earlier through addInput or a previous run, so
		// only the keys set below reach the inherited execute.
		input.clear();
		
		input.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_PROJECT_NAME, prjName);
		input.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_RESOURCE_PATH, paths);
		input.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_DELETE_PROJECT_CONTENTS, deleteContents);
		
		
		super.execute();
		
	}

	/**
	 * 
	 * @param paths
	 */
	public void setPaths(List<String> paths) {
		this.paths = paths;
	}
	
	

}
