/*
 * Base for the client-side commands that talk to the shared-project server over RMI. Each command
 * holds the server host, port and client identity, an input map that subclasses may send, and a
 * result map where the reply is stored. Callers construct a command, optionally call addInput,
 * call execute, then read getResult. Every remote call goes through getStub, which asks
 * ServerUtils for the stub bound under "SharedProject" on the configured host and port each time
 * it is called.
 */
package com.ez.workspace.mu.client.commands;

import com.ez.internal.analysis.AnalysisType;
import com.ez.mu.itf.Client;
import com.ez.mu.itf.RequestAnalysisInterface;
import com.ez.mu.itf.RequestConstants;
import com.ez.mu.utils.ServerUtils;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.EnumMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Command {

	private static final Logger L = LoggerFactory.getLogger(Command.class);

	protected String serverHost = null;
	protected int serverPort;
	protected Client client = null;
	/**
	 * Starts as an empty map so subclasses can put error entries even before any reply. A
	 * successful requestAnalysis replaces it with the server's map.
	 */
	protected EnumMap<RequestConstants.AnalysisRequestReturnKeys, Object> result = new EnumMap<RequestConstants.AnalysisRequestReturnKeys, Object>(
			RequestConstants.AnalysisRequestReturnKeys.class);
	protected EnumMap<RequestConstants.AnalysisRequestKeys, Object> input = new EnumMap<RequestConstants.AnalysisRequestKeys, Object>(
			RequestConstants.AnalysisRequestKeys.class);

	public Command(String serverHost, int serverPort, Client client) {
		this.serverHost = serverHost;
		this.client = client;
		this.serverPort = serverPort;
	}

	public abstract void execute();

	/**
	 * @return the result
	 */
	public EnumMap<RequestConstants.AnalysisRequestReturnKeys, Object> getResult() {
		return result;
	}

	protected RequestAnalysisInterface getStub() throws RemoteException, NotBoundException, AccessException {
		return ServerUtils.getStub(serverHost, serverPort, "SharedProject");

	}

	/**
	 * @return the serverHost
	 */
	public String getServerHost() {
		return serverHost;
	}

	/**
	 * @return the serverPort
	 */
	public int getServerPort() {
		return serverPort;
	}

	/**
	 * @return the client
	 */
	public Client getClient() {
		return client;
	}

	/**
	 * Asks the server for its workspace, optionally validating the client license first.
	 * 
	 * @return the server workspace, or null if it could not be obtained
	 */
	public String getServerWorkspace(boolean shouldCheckLicense,
			EnumMap<RequestConstants.AnalysisRequestKeys, Object> licensingInfoEnumMap) throws RemoteException, NotBoundException, AccessException {

		String wksp = null;
		Map<String, Object> serverWorkspaceInfoMap = getStub().getServerWorkspace(shouldCheckLicense, licensingInfoEnumMap);
		// With license checking on, the workspace is taken only when the server reports license
		// status 1. Statuses -2, -1 and 0 each log a different warning and leave the return value
		// null, as does any other status value.
		if (shouldCheckLicense) {
			Integer licenseStatus = (Integer) serverWorkspaceInfoMap.get("license status key");
			switch (licenseStatus) {
			case -2:
				L.warn("Probably wrong client ip configuration. Client license validation failed!");
				break;
			case -1:
				L.warn("Failed to obtain workspace from server. Client license validation failed!");
				break;
			case 0:
				L.warn("Failed to obtain workspace from server. Client is not licensed!");
				break;
			case 1:
				if (serverWorkspaceInfoMap.get("server workspace key") != null) {
					wksp = (String) serverWorkspaceInfoMap.get("server workspace key");
				} else {
					L.warn("workspace received from server is null");
				}
				break;
			}

		} else {
			// Without license checking, the workspace entry is returned whenever it is present.
			if (serverWorkspaceInfoMap.get("server workspace key") != null) {
				wksp = (String) serverWorkspaceInfoMap.get("server workspace key");
			} else {
				L.warn("workspace received from server is null");
			}
		}

		return wksp;
	}

	public void addInput(RequestConstants.AnalysisRequestKeys inputKey, Object value) {
		// Null keys or values are dropped with a warning rather than stored.
		if ((inputKey != null) && (value != null)) {
			input.put(inputKey, value);
		} else {
			L.warn("inputKey or value are NULL");
		}
	}

	public EnumMap<RequestConstants.AnalysisRequestReturnKeys, Object> requestAnalysis(
			EnumMap<RequestConstants.AnalysisRequestKeys, Object> analysis)
			throws RemoteException, NotBoundException, AccessException {
		Integer operationCode = (Integer) analysis.get(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_REQUEST_TYPE);
		// for logging purpose
		AnalysisType analysisType = AnalysisType.fromOpCode(operationCode);
		L.debug("requestAnalysis  - request type: {}", analysisType);

		return getStub().requestAnalysis(false, analysis);

	}
}
