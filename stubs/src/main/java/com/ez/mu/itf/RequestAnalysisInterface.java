/*
 * Stand-in for the product's com.ez.mu plug-in (not part of com.ez.workspace): the remote
 * interface of the analysis server, bound as "SharedProject".
 */
package com.ez.mu.itf;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Requests a client sends to the analysis server.
 */
public interface RequestAnalysisInterface extends Remote {

	/** Key of the licence status in the answer of {@link #getServerWorkspace}. */
	String LICENSE_STATUS_KEY = "license status key";

	/** Key of the server's workspace folder in the answer of {@link #getServerWorkspace}. */
	String SERVER_WORKSPACE_KEY = "server workspace key";

	void isAlive(Client client) throws RemoteException;

	void isDead(Client client) throws RemoteException;

	Map<String, Object> getServerWorkspace(boolean checkLicense,
			EnumMap<RequestConstants.AnalysisRequestKeys, Object> licensingInfo) throws RemoteException;

	EnumMap<RequestConstants.AnalysisRequestReturnKeys, Object> requestAnalysis(boolean wait,
			EnumMap<RequestConstants.AnalysisRequestKeys, Object> request) throws RemoteException;
}
