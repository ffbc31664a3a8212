/*
 * Stand-in for the product's com.ez.internal plug-in (not part of com.ez.workspace): the address
 * the client is known by.
 */
package com.ez.internal.utils;

import java.net.InetAddress;

import org.eclipse.core.runtime.Platform;

/**
 * Client address settings.
 */
public class PreferencesUtils {

	public static final String P_CLIENT_IP = "clientIP";

	/**
	 * @return the client IP setting, by default this machine's loopback address
	 */
	public static String manageClientIP() {
		return Platform.getPreferencesService().getString(PreferenceConstants.QUALIFIER, P_CLIENT_IP,
				InetAddress.getLoopbackAddress().getHostAddress(), null);
	}
}
