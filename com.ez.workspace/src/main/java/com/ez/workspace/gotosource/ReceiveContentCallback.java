package com.ez.workspace.gotosource;

import org.eclipse.core.resources.IFile;

/**
 * Callback to notify asynchronous call that content is ready to be displayed.
 *
 */
public interface ReceiveContentCallback {

	/**
	 * Callback method called by the console to return a content for a file path. <br/>
	 * The file path should be provided when creating a command request, and the content will be returned by this callback method.
	 * 
	 * @param path
	 *            path of the file that will be opened using the provided content. Can be a local or remote path.
	 * @param project
	 *            project into which the file should be open if the file needs to be reachable, maybe null if the file shall be opened
	 *            as an external file
	 * @param contents
	 *            content to display for the provided file.
	 */
	public void receiveContent(String path, IFile project, StringBuilder contents);

	/**
	 * Called when the request didn't complete successfully or the user cancelled it.
	 */
	public void onErrorOrCancel();
}
