/*
 * Stand-in for the product's com.ez.mu plug-in (not part of com.ez.workspace): looks up the
 * analysis server over RMI.
 */
package com.ez.mu.utils;

import com.ez.mu.itf.RequestAnalysisInterface;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

/**
 * RMI helpers.
 */
public class ServerUtils {

	/**
	 * @return the server object bound under remoteRef in the RMI registry at host:port
	 */
	public static RequestAnalysisInterface getStub(String host, int port, String remoteRef)
			throws RemoteException, NotBoundException {
		return (RequestAnalysisInterface) LocateRegistry.getRegistry(host, port).lookup(remoteRef);
	}
}
