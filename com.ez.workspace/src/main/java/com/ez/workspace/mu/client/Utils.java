/*
 * Static helpers that keep per-project settings in Eclipse persistent properties, check whether a
 * selection of resources can be analysed together, and read the configured analysis servers. Each
 * property key uses the "com.ez.workspace" qualifier and a local name made from the project name
 * plus a suffix, so the build methods must agree with every reader and writer of the same key. The
 * selection checks read the shared flag and server host through those keys. The server methods all
 * go through readServersFromPreferences, which reads the configuration on every call, and derive a
 * host-to-port map, a default host and a default port from its list.
 */
package com.ez.workspace.mu.client;

import com.ez.eclient.configuration.Configuration;
import com.ez.eclient.configuration.service.ConfigurationService;
import com.ez.eclient.configuration.service.DefaultConfigurationService;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.mu.itf.RequestAnalysisInterface;
import com.ez.mu.utils.ServerUtils;
import com.ez.workspace.model.EZProject;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.EZProjectIDSg;

import java.math.BigDecimal;
import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n" //$NON-NLS-1$
			+ "5737-B16\n" //$NON-NLS-1$
			+ "\ufffd\ufffd Copyright Acme Software 2003, 2016.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with Acme Software.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory
			.getLogger(Utils.class);

	/**
	 * Key for the host of a shared project: project "demo" gives local name "demo_serverIP".
	 * readyToAnalyse compares this value across the selection. The project name must be non-null
	 * because concat is called on it.
	 */
	public static QualifiedName buildServerIDPropertyName(String projectName) {
		QualifiedName qName = new QualifiedName("com.ez.workspace",
				projectName.concat("_serverIP"));
		L.trace("name: {}", qName);
		return qName;
	}

	public static QualifiedName buildServerPortPropertyName(String projectName) {
		QualifiedName qName = new QualifiedName("com.ez.workspace",
				projectName.concat("_serverPort"));
		L.trace("name: {}", qName);
		return qName;
	}

	/**
	 * Key for the shared flag ("demo_isShared"), read by isProjectShared and readyToAnalyse.
	 */
	public static QualifiedName buildProjectSharedPropertyName(String projectName) {
		QualifiedName qName = new QualifiedName("com.ez.workspace",
				projectName.concat("_isShared"));
		L.trace("name: {}", qName);
		return qName;
	}

	public static QualifiedName buildProjectInstantiator(String projectName) {
		QualifiedName qName = new QualifiedName("com.ez.workspace",
				projectName.concat("_instantiator"));
		L.trace("name: {}", qName);
		return qName;

	}

	/**
	 * Returns null when the property is not set, and "" when the read throws, because the initial
	 * value is then never replaced.
	 */
	public static String getProjectInstantiator(IProject project) {
		QualifiedName qName = buildProjectInstantiator(project.getName());
		String prjInstantiator = "";
		try {
			prjInstantiator = project.getPersistentProperty(qName);
		} catch (CoreException e) {
			L.error("getProjectInstantiator() for {}", project.getName(), e);
		}
		return (prjInstantiator);
	}

	/**
	 * Check whether the project is using the server site.<br>
	 * If the shared property is not set under the workspace qualifier,
	 * the legacy EZSource4SAPClient qualifier is checked instead.
	 */
	public static boolean isProjectShared(IProject project) {
		// The legacy qualifier is read only when the first read gives null, so a value under
		// "com.ez.workspace" always wins.
		QualifiedName qName = buildProjectSharedPropertyName(project.getName());
		String shared = null;
		try {
			shared = project.getPersistentProperty(qName);
			if (shared == null) {
				/* fall back to the legacy property qualifier */
				qName = new QualifiedName("EZSource4SAPClient", project.getName().concat("_isShared"));
				shared = project.getPersistentProperty(qName);
			}
		} catch (CoreException e) {
			L.error("isProjectShared() for {}", project.getName(), e);
		}

		// Boolean.valueOf ignores case, so "TRUE" counts as shared. Any other text, a missing
		// value or a read failure gives false.
		if ((shared != null) && (Boolean.valueOf(shared))) {
			return true;
		}

		return false;
	}

	public static RequestAnalysisInterface getStub(String serverHost, int port, String remoteRef)
			throws RemoteException, NotBoundException, AccessException {
		return ServerUtils.getStub(serverHost, port, remoteRef);
	}

	public static QualifiedName buildProjectSidPropertyName(String projectName) {
		QualifiedName qName = new QualifiedName("com.ez.workspace",
				projectName.concat("_sid"));
		L.trace("name: {}", qName);
		return qName;
	}

	/**
	 * Returns true when every resource in the list has the same shared flag and, among shared
	 * projects, the same server host. Entries that are not resources are skipped, and an empty
	 * list gives true. The "" values are sentinels meaning that no value has been seen yet.
	 */
	public static boolean readyToAnalyse(List selList) {

		boolean canUseAnalyse = true;
		IProject proj = null;
		String oldBoolVal = "";
		String oldIPVal = "";
		for (Object obj : selList) {

			if (obj instanceof IResource) {
				
			
				if (obj instanceof IFile) {
					IFile file = (IFile) obj;
					proj = file.getProject();
				} else if (obj instanceof IProject) {
					proj = (IProject) obj;
				} else if (obj instanceof IFolder) {
					IFolder folder = (IFolder) obj;
					proj = folder.getProject();
				}

				String projName = proj.getName();
				QualifiedName qName = Utils
						.buildProjectSharedPropertyName(projName);

				try {
					String notLocal = proj.getPersistentProperty(qName);
					// After this line the flag is always "true" or "false" text, because
					// isProjectShared reads the same key again and then the legacy key.
					if (notLocal ==null)
						notLocal = String.valueOf(isProjectShared(proj));
					// Flags are compared as text, so a stored "TRUE" and a derived "true" do not
					// match. Example: a file of a shared project followed by a file of a local
					// project compares "true" with "false" and returns false.
					if ("".equals(oldBoolVal)) {
						oldBoolVal = notLocal;
					} else {
						if ((oldBoolVal != null) && (oldBoolVal.equals(notLocal)))
							canUseAnalyse = true;
						else {
							// Different analysis should be done..
							canUseAnalyse = false;
							break;
						}
					}
					boolean val = Boolean.parseBoolean(notLocal);
					// Only shared projects take part in the host check. If the first shared
					// project has no host, oldIPVal becomes null and every later shared project
					// fails the match.
					if (val) {
						qName = Utils.buildServerIDPropertyName(projName);
						String serverIP = proj.getPersistentProperty(qName);
						if ("".equals(oldIPVal)) {
							oldIPVal = serverIP;
						} else {
							if ((oldIPVal != null) && oldIPVal.equals(serverIP)) {
								canUseAnalyse = true;
							} else {
								// Different analysis should be done..
								canUseAnalyse = false;
								break;
							}
						}
					}
				} catch (CoreException e) {
					L.error("readyToAnalyse()", e);
					// A read failure marks the selection unusable and ends the loop.
					canUseAnalyse = false;
					break;
				}
			}
		}
		return canUseAnalyse;
	}

	/**
	 * Method used to check if selected objects are related to only one project
	 */
	public static boolean readyToAnalyseOneProj(List selList) {

		boolean canUseAnalyse = true;
		IProject proj = null;
		String oldPrjNameVal = "";

		for (Object obj : selList) {

			if (obj instanceof IResource) {

				if (obj instanceof IFile) {
					IFile file = (IFile) obj;
					proj = file.getProject();
				} else if (obj instanceof IProject) {
					proj = (IProject) obj;
				} else if (obj instanceof IFolder) {
					IFolder folder = (IFolder) obj;
					proj = folder.getProject();
				}

				String projName = proj.getName();

				if ("".equals(oldPrjNameVal)) {
					oldPrjNameVal = projName;
				} else {
					if ((oldPrjNameVal != null) && (oldPrjNameVal.equals(projName)))
						canUseAnalyse = true;
					else {
						// Different analysis should be done..
						canUseAnalyse = false;
						break;
					}
				}
			}
		}
		return canUseAnalyse;
	}

	/**
	 * A null list counts as shared. Otherwise the method returns false at the first input whose
	 * project is not shared. Each input must be an entity ID, or an object type that carries one,
	 * so that its project can be found.
	 */
	public static boolean scopeShared(List inputs) {
		EZEntityID entityId = null;
		if (inputs != null) {
			for (Iterator iterator = inputs.iterator(); iterator.hasNext();) {
				Object obj = iterator.next();
				if (obj instanceof EZEntityID) {
					entityId = (EZEntityID) obj;
				} else if (obj instanceof EZObjectType) {
					EZObjectType objType = (EZObjectType) obj;
					entityId = objType.getEntID();
				}

				if (entityId != null) {
					EZProjectIDSg projectIDSg = entityId.getSegment(EZProjectIDSg.class);
					EZProject ezProject = projectIDSg.getEzProject();
					IProject proj = ezProject.getProject();
					boolean shared = isProjectShared(proj);
					if (!shared)
						return false;
				} else {
					L.warn("entityID null for input object: {}", obj);
				}
			}

			return true;
		} else {
			return true;
		}

	}

	/**
	 * Key for the owner flag ("demo_isOwner"), logged at debug level instead of trace.
	 */
	public static QualifiedName buildOwnerPropertyName(String projectName) {
		QualifiedName qName = new QualifiedName("com.ez.workspace",
				projectName.concat("_isOwner"));
		L.debug("name: {}", qName);
		return qName;
	}

	/**
	 * The project name is not used. Every project gets the same local name "hasUpdateRights", and
	 * the values stay separate only because persistent properties are stored per resource.
	 */
	public static QualifiedName buildUpdateRithgsPropertyName(String projectName) {
		QualifiedName qName = new QualifiedName("com.ez.workspace",
				"hasUpdateRights");
		L.debug("name: {}", qName);
		return qName;
	}

	/**
	 * True only when the stored text is "true" in any case. A missing property or a failed read
	 * gives false.
	 */
	public static boolean isOwner(IProject project) {
		QualifiedName ownerProperty = buildOwnerPropertyName(project.getName());
		String owner = null;
		boolean ret = false;
		try {
			owner = project.getPersistentProperty(ownerProperty);
			if (owner == null) {
				ret = false;
			} else {
				ret = Boolean.valueOf(owner);
			}
		} catch (CoreException e) {
			L.error("isOwner() for {}", project.getName(), e);
		}
		return ret;
	}

	public static boolean hasUpdateRights(IProject project) {
		QualifiedName ownerProperty = buildUpdateRithgsPropertyName(project.getName());
		String updateRights = null;
		boolean ret = false;
		try {
			updateRights = project.getPersistentProperty(ownerProperty);
			if (updateRights == null) {
				ret = false;
			} else {
				ret = Boolean.valueOf(updateRights);
			}
		} catch (CoreException e) {
			L.error("hasUpdateRights() for {}", project.getName(), e);
		}
		return ret;
	}

	/**
	 * Writes "true" or "false" to each shared project in the workspace and skips null entries. A
	 * failed write is logged and the loop goes on to the next project.
	 */
	public static void setUpdateRightsAllSharedProjects(boolean hasUpdateRights) {

		EZProject[] allProjects = EZWorkspace.getInstance().getProjects();
		for (int i = 0; i < allProjects.length; i++) {
			EZProject ezProject = allProjects[i];
			if (ezProject != null && ezProject.getProject() != null) {
				IProject project = ezProject.getProject();
				if (isProjectShared(project)) {
					QualifiedName qName = Utils.buildUpdateRithgsPropertyName(project.getName());
					try {
						project.setPersistentProperty(qName, Boolean.toString(hasUpdateRights));
					} catch (CoreException e) {
						L.error("cannot write persistent property as update mark rights", e);
					}
				}
			}
		}
	}

	/**
	 * Reads the configuration again on each call. Returns null for a host that is not configured
	 * or whose port did not parse.
	 */
	public static Integer getServerPort(String serverHost) {
		Map<String, Integer> srvs = getServersFromPreferences(null);
		return srvs.get(serverHost);
	}

	public static Map<String, Integer> getServerPorts() {
		return getServersFromPreferences(null);
	}

	/**
	 * If the same host appears twice, the later entry replaces the earlier one. The port must be a
	 * BigDecimal: 8080 becomes 8080, but 8080.5 has the text "8080.5", which fails
	 * Integer.valueOf, so that server is logged and left out.
	 */
	private static Map<String, Integer> getServersFromPreferences(String scope) {
		HashMap<String, Integer> ret      = new HashMap<>();
		List<Map<String, Object>> res = readServersFromPreferences(scope);

		if (null != res) {
			for (Map<String, Object> map : res) {
				String host       = (String)map.get("host");
				BigDecimal port       = (BigDecimal)map.get("port");
				try {
					ret.put(host, Integer.valueOf(port.toString()));
				} catch (NumberFormatException e) {
					// log & ignore
					L.error("wrong port number! server {} it will be ignored", host, e);
				}
			}
		} else {
			L.info("there are no configured servers");
		}

		return ret;
	}

	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> readServersFromPreferences(String scope) {
		List<Map<String, Object>> ret = null;

		try {
			Configuration conf = null;
			if (null == scope) {
				conf = ((DefaultConfigurationService) ConfigurationService.getDefault()).getConfiguration(
						"general.networking.eclipse_servers");
			} else {
				conf = ((DefaultConfigurationService) ConfigurationService.getDefault()).getConfiguration(
						"general.networking.eclipse_servers", scope);
			}
			if (conf != null) {
				ret = (List<Map<String, Object>>)conf.getObject("servers");
			} else {
				L.info("there are no shared servers configured");
			}
		} catch (Exception ex) {
			L.error("error reading servers", ex);
		}

		return ret;
	}

	@SuppressWarnings("unchecked")
	public static String getDefaultServerHost() {
		String ret = null;
		List<Map<String, Object>> srv = readServersFromPreferences(null);

		if (null != srv && !srv.isEmpty()) {
			for (Map<String, Object> map : srv) {
				Boolean def = isServerDefault(map);
				if (def) {
					ret = (String)map.get("host");
					break;
				}
			}
		}

		return null != ret ? ret : "";
	}

	@SuppressWarnings("unchecked")
	public static int getDefaultServerPort() {
		Integer ret = null;
		List<Map<String, Object>> srv = readServersFromPreferences(null);

		if (null != srv && !srv.isEmpty()) {
			for (Map<String, Object> map : srv) {
				Boolean def = isServerDefault(map);
				if (def) {
					try {
						ret = Integer.valueOf(map.get("port").toString());
						break;
					} catch (NumberFormatException e) {
						// log and try the next default server
						L.warn("wrong port number! server {} it will be ignored", map.get("host"), e);
					}
				}
			}
		}

		// With no server flagged as default, or none whose port parses, this falls back to the
		// standard RMI registry port.
		return null != ret ? ret.intValue() : Registry.REGISTRY_PORT;
	}

	/**
	 * Accepts the flag as a Boolean or as text, so "true" and Boolean.TRUE count the same. Any
	 * other type or a missing entry gives FALSE. The result is never null, so callers that unbox
	 * it never meet a null.
	 */
	public static Boolean isServerDefault(Map<String,Object> serverProps) {
		Boolean ret = Boolean.FALSE;
		if (null != serverProps) {
			Object o = serverProps.get("isDefault");	// $NON-NLS-1$
			if (null != o) {
				if (o instanceof Boolean) {
					ret = (Boolean)o;
				}
				else
					if (o instanceof String) {
					ret = Boolean.valueOf((String)o);
				}
			}
		}
		return ret;
	}

}
