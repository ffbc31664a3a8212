/*
 * Stand-in for the product's com.ez.internal plug-in (not part of com.ez.workspace): file name,
 * path and project nature helpers.
 */
package com.ez.internal.utils;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers shared by the product's plug-ins.
 */
public class Utils {

	private static final Logger L = LoggerFactory.getLogger(Utils.class);

	public static final String SYSTEM_FILE_SEPARATOR_PROPERTY = System.getProperty("file.separator");

	/**
	 * @return true when the project is open and its description lists the nature
	 */
	public static boolean hasNature(IProject project, String natureID) {
		try {
			return project.isOpen() && project.getDescription().hasNature(natureID);
		} catch (CoreException e) {
			L.error("cannot read the description of {}", project.getName(), e);
			return false;
		}
	}

	/**
	 * @return the file name without its last extension
	 */
	public static String removeExtension(String filename) {
		int dot = filename.lastIndexOf('.');
		int sep = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
		return dot > sep ? filename.substring(0, dot) : filename;
	}

	/**
	 * @return the folder of the application's own data: the user area of the platform, else the
	 *         user's home folder
	 */
	public static String getApplicationDefaultPath() {
		if (Platform.isRunning() && Platform.getUserLocation().isSet()) {
			return new File(Platform.getUserLocation().getURL().getPath()).getPath();
		}
		return System.getProperty("user.home");
	}
}
