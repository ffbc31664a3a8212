/*
 * Static helpers that write error, warning and info messages to the plug-in's Eclipse log, each
 * with the matching IStatus severity.
 */
package com.ez.workspace.utils;

import com.ez.workspace.Activator;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Writes entries to the Eclipse log of this plug-in.
 */
public class WorkspaceLogUtil {

	public static void err(String msg, Throwable t) {
		log(IStatus.ERROR, msg, t);
	}

	public static void warn(String msg, Throwable t) {
		log(IStatus.WARNING, msg, t);
	}

	public static void info(String msg) {
		log(IStatus.INFO, msg, null);
	}

	private static void log(int severity, String msg, Throwable t) {
		// The bundle and its log are looked up again on every call; nothing is cached between
		// calls.
		ILog log = Platform.getLog(Platform.getBundle(Activator.PLUGIN_ID));
		log.log(new Status(severity, Activator.PLUGIN_ID, msg, t));
	}
}
