package com.ez.workspace.gotosource;

import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * OSGi Service used to go to source
 * 
 */
public interface IGoToSourceService {
	/**
	 * These keys name the entries expected in the Properties values of the fileMap passed to
	 * isEnableGoToSource.
	 */
	public final static String PATH_KEY = "path";
	public final static String IP_KEY = "ip";
	public final static String ENV_KEY = "environment";
	public final static String SYSTEM_KEY = "system";
	public final static String SSYSTEM_KEY = "subsystem";
	public final static String TYPE_KEY = "type";
	public final static String STAGE_KEY = "stage";
	public final static String ELEMENT_KEY = "element";
	/**
	 * Version and level of an element are kept under separate keys so the version query can be
	 * checked against each.
	 */
	public final static String ELEMENT_VERSION = "elm_version";
	public final static String ELEMENT_LEVEL = "elm_level";

    public final static String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Check if the go to source feature can be enabled from the provided parameters. This method shall be quick enough to be called
	 * very often so as to adapt the availability of the feature!
	 * 
	 * @param fileMap
	 * @return <code>true</code> if the go to source feature can be enabled, <code>false</code> otherwise.
	 */
	public boolean isEnableGoToSource(Map<String, Properties> fileMap);

	/**
	 * Opens a new console connection to retrieve the content of the file that has to be open.
	 * 
	 * @param callBackTarget the callback to call when you receive the file content.
	 * @param monitor
	 */
	public void openSource(ReceiveContentCallback callBackTarget, IProgressMonitor monitor);

	/**
	 * Get all the file details for the provided file given its path in STM.
	 * 
	 * @param fullPath
	 * @return
	 */
	public String getFileDetails(String fullPath);

	/**
	 * Retrieve the query that needs to be used to check the version/level of a file.
	 * 
	 * @return
	 */
	public String getQueryForVersion();	

}
