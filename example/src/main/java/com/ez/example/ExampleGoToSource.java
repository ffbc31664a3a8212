/*
 * Go-to-source service over workspace files. isEnableGoToSource takes the file's path from the
 * request and keeps it in a field. openSource later reads that file and hands its text to the
 * callback, so the first call must succeed before the second.
 */
package com.ez.example;

import com.ez.workspace.gotosource.IGoToSourceService;
import com.ez.workspace.gotosource.ReceiveContentCallback;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Opens the source of a workspace file: its contents are handed to the callback.
 */
public class ExampleGoToSource implements IGoToSourceService {

	private String path;

	/**
	 * Enabled for one file that names its workspace path.
	 */
	@Override
	public boolean isEnableGoToSource(Map<String, Properties> fileMap) {
		// A request naming no files or several files, for example two map entries, is refused; a
		// single entry without PATH_KEY also gives false.
		if (fileMap.size() != 1) {
			return false;
		}
		path = fileMap.values().iterator().next().getProperty(PATH_KEY);
		return path != null;
	}

	@Override
	public void openSource(ReceiveContentCallback callBackTarget, IProgressMonitor monitor) {
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new org.eclipse.core.runtime.Path(path));
		try {
			// Reads the whole file from its file-system location; any IO or runtime failure calls
			// onErrorOrCancel instead of delivering content.
			callBackTarget.receiveContent(path, file, new StringBuilder(Files.readString(Path.of(file.getLocationURI()))));
		} catch (IOException | RuntimeException e) {
			callBackTarget.onErrorOrCancel();
		}
	}

	@Override
	public String getFileDetails(String fullPath) {
		return fullPath;
	}

	@Override
	public String getQueryForVersion() {
		return null;
	}
}
