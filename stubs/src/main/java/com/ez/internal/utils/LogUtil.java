/*
 * Stand-in for the product's com.ez.internal plug-in (not part of com.ez.workspace): reports an
 * error to the plug-in's log and to the user.
 */
package com.ez.internal.utils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Error reporting.
 */
public class LogUtil {

	/**
	 * Logs the error to the plug-in's log and, when a workbench runs, shows it in an error dialog.
	 *
	 * @param wait true to wait until the user closes the dialog
	 */
	public static void displayErrorMessage(Throwable e, String message, String title, Plugin plugin, boolean wait) {
		String pluginId = plugin.getBundle().getSymbolicName();
		IStatus status = new Status(IStatus.ERROR, pluginId, message, e);
		plugin.getLog().log(status);
		if (PlatformUI.isWorkbenchRunning()) {
			Runnable show = () -> ErrorDialog.openError(Display.getCurrent().getActiveShell(), title, message, status);
			if (wait) {
				Display.getDefault().syncExec(show);
			} else {
				Display.getDefault().asyncExec(show);
			}
		}
	}
}
