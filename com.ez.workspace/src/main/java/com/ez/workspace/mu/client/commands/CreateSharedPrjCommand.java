/*
 * Base for creating a shared project. Concrete subclasses supply the project type and build the
 * local workspace project through createLocalProject, while execute handles the server side. When
 * the command is marked local, execute skips the server and just records STATUS_ACTIVE. Otherwise
 * it sends a CREATE_PROJECT request with the client, the project name and the database properties
 * stored through setDbProperties. Errors are logged and written to result as STATUS_ERROR with the
 * exception, and callers read the outcome through getResult.
 */
package com.ez.workspace.mu.client.commands;

import com.ez.internal.analysis.AnalysisType;
import com.ez.mu.itf.Client;
import com.ez.mu.itf.RequestConstants;
import com.ez.workspace.model.EZProjectInfo;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.EnumMap;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CreateSharedPrjCommand extends ProjectCommand {
	
	private static final Logger L = LoggerFactory.getLogger(CreateSharedPrjCommand.class);
	protected EZProjectInfo info;
	/**
	 * Defaults to false and is changed only through setUpdateRights; nothing in this class reads
	 * it besides the getter.
	 */
	protected boolean hasUpdateRights = false;
	
	protected Properties dbProperties;
	/**
	 * Stored by setOtherProperties but not included in the request built by execute.
	 */
	protected Object otherProperties;
	

	/**
	 * Does not set info or isLocal, leaving them for the subclass to assign.
	 */
	protected CreateSharedPrjCommand(String serverHost, Client client, int rmiRegPort, String prjName) {
		super(serverHost, rmiRegPort,client, prjName,AnalysisType.CREATE_PROJECT);
		 
	}

	
	
	public CreateSharedPrjCommand(String serverHost, Client client, int rmiRegPort, String prjName, EZProjectInfo info, boolean isLocal) {
		this(serverHost, client, rmiRegPort, prjName);
		this.isLocal = isLocal;
		this.info = info;
		
	}



	@Override
	public void execute(){
		
		if (result != null) {
			result.clear();
		}
		
		// For a local project no server call is made, so result holds only the active status.
		if (isLocal) {
			result.put(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_STATUS, RequestConstants.RequestStatus.STATUS_ACTIVE);
		}else{
		
			EnumMap<RequestConstants.AnalysisRequestKeys, Object> analysis = new EnumMap<RequestConstants.AnalysisRequestKeys, Object>(RequestConstants.AnalysisRequestKeys.class);
			analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_CLIENT_ID, client);
			analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_REQUEST_TYPE, AnalysisType.CREATE_PROJECT.getOperationCode());
			analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_PROJECT_NAME, prjName);
			// Sends whatever setDbProperties last stored; if it was never called, the entry is
			// null.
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
	
	
	



	/**
	 * creates the local ez project environment
	 * @param monitor
	 * @throws CoreException 
	 * @throws NotBoundException 
	 * @throws RemoteException 
	 * @throws AccessException 
	 */
	public abstract IProject createLocalProject(IProgressMonitor monitor) throws AccessException, RemoteException, NotBoundException, CoreException;



	/**
	 * @return the isLocal
	 */
	public boolean isLocal() {
		return isLocal;
	}



	/**
	 * @return the hasUpdateRights
	 */
	public boolean hasUpdateRights() {
		return hasUpdateRights;
	}



	/**
	 * @param hasUpdateRights the hasUpdateRights to set
	 */
	public void setUpdateRights(boolean hasUpdateRights) {
		this.hasUpdateRights = hasUpdateRights;
	}
	
	
	/**
	 * @return prjType
	 */
	public abstract Integer getPrjType();
	
	public void setDbProperties(Properties dbProperties) {
		this.dbProperties = dbProperties;
		
	}



	/**
	 * @param otherProperties the otherProperties to set
	 */
	public void setOtherProperties(Object otherProperties) {
		this.otherProperties = otherProperties;
	}
	
	public Properties getDBProperties() {
		return dbProperties;
	}



}
