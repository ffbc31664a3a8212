/*
 * Stand-in for the product's com.ez.internal plug-in (not part of com.ez.workspace): install
 * properties and the workspace's metadata folder.
 */
package com.ez.internal.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Paths and install information of the client.
 */
public class PathUtils {

	private static final Logger L = LoggerFactory.getLogger(PathUtils.class);

	/** The metadata folder of the workspace. */
	public static final String METADATA_FOLDER = new File(Platform.getInstanceLocation().getURL().getPath(), ".metadata")
			.getPath();

	/**
	 * Copies a file of a bundle into a folder, under the same relative path.
	 */
	public static void copyResource(String pluginId, String pathInPlugin, String dest) {
		URL entry = Platform.getBundle(pluginId).getEntry(pathInPlugin);
		if (entry == null) {
			L.warn("{} has no {}", pluginId, pathInPlugin);
			return;
		}
		File output = new File(dest, pathInPlugin);
		output.getParentFile().mkdirs();
		try (InputStream in = entry.openStream()) {
			Files.copy(in, output.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			L.error("cannot copy {} to {}", pathInPlugin, output, e);
		}
	}

	/**
	 * @return the properties of this installation, read from install.properties
	 */
	public static Properties getInstallProperties() {
		Properties props = new Properties();
		try (InputStream in = PathUtils.class.getResourceAsStream("/install.properties")) {
			props.load(in);
		} catch (IOException | NullPointerException e) {
			L.error("cannot read install.properties", e);
		}
		return props;
	}
}
