/*
 * Stand-in for the product's com.ez.internal plug-in (not part of com.ez.workspace): settings of
 * the client's callback.
 */
package com.ez.internal.utils;

import org.eclipse.core.runtime.Platform;

/**
 * Settings of the com.ez.internal preference node.
 */
public class PreferenceConstants {

	public static final String QUALIFIER = "com.ez.internal";

	public static final String P_CALLBACK_PORT = "internalCallbackPort";

	/**
	 * @return the port the client's callback service is exported on; 0, the default, lets RMI
	 *         choose one
	 */
	public static int getInternalCallbackPort() {
		return Platform.getPreferencesService().getInt(QUALIFIER, P_CALLBACK_PORT, 0, null);
	}
}
