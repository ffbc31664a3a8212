/*
 * Stand-in for the product's com.ez.eclient plug-in (not part of com.ez.workspace): defaults of the
 * logging preferences.
 */
package com.ez.eclient.logging.preferences;

import java.io.File;

import org.eclipse.core.runtime.Platform;

/**
 * Logging preference defaults.
 */
public class PreferenceUtils {

	public static final String P_LOG_PATH = "logPathPreference";

	/**
	 * @return the default of a logging preference: for logPathPreference the logs folder in the
	 *         workspace's metadata; null for others
	 */
	public static Object getDefaultValue(String key) {
		if (P_LOG_PATH.equals(key)) {
			return new File(Platform.getInstanceLocation().getURL().getPath(), ".metadata/logs").getPath();
		}
		return null;
	}
}
