/*
 * Stand-in for the product's com.ez.mu plug-in (not part of com.ez.workspace): the remote
 * interface through which the analysis server calls a client back.
 */
package com.ez.mu.itf;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A client of the analysis server, exported over RMI so that the server can notify it.
 */
public interface Client extends Remote {

	/**
	 * What the server tells a client.
	 */
	enum NotificationType {
		/** A pending request may now run; the parameter is its request id. */
		REQUEST_EXECUTED,
		/** A pending request was refused; the parameter is its request id. */
		REQUEST_DENIED
	}

	void notification(NotificationType type, Object param) throws RemoteException;
}
