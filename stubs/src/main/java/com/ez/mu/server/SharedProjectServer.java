/*
 * Stand-in for the product's analysis server (not part of com.ez.workspace): a small working
 * replacement that keeps a table of shared projects and of analysis requests, and answers the
 * client over RMI as the server does. It runs in a JVM of its own:
 *
 *   java -Dcom.ez.mu.server.port=PORT -Dcom.ez.mu.server.workspace=FOLDER -cp com.ez.stubs.jar com.ez.mu.server.SharedProjectServer
 *
 * PORT 0 (the default) takes a free port. It prints "SharedProject ready on port N" once bound,
 * and writes each request it handles as one line to server.log in its workspace folder. An
 * analysis may only name projects shared on this server. As a licence server it grants no licence.
 */
package com.ez.mu.server;

import com.ez.internal.analysis.AnalysisType;
import com.ez.mu.itf.Client;
import com.ez.mu.itf.Client.NotificationType;
import com.ez.mu.itf.RequestAnalysisInterface;
import com.ez.mu.itf.RequestConstants.AnalysisRequestKeys;
import com.ez.mu.itf.RequestConstants.AnalysisRequestReturnKeys;
import com.ez.mu.itf.RequestConstants.RequestErrorType;
import com.ez.mu.itf.RequestConstants.RequestStatus;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * The analysis server: shared projects, requests that hold their projects until finished or
 * cancelled, and the clients that are alive.
 */
public class SharedProjectServer implements RequestAnalysisInterface {

	/** A shared project. */
	private static class SharedProject {
		Client owner;

		Properties dbSettings;

		final Set<Client> openClients = new HashSet<>();
	}

	/** An analysis request and the projects it holds. */
	private static class Request {
		final int id;

		final Client client;

		final Set<String> projects;

		Request(int id, Client client, Set<String> projects) {
			this.id = id;
			this.client = client;
			this.projects = projects;
		}
	}

	private final File workspace;

	private final Map<String, SharedProject> projects = new HashMap<>();

	/** Requests that hold their projects, by id. */
	private final Map<Integer, Request> active = new LinkedHashMap<>();

	/** Requests waiting for their projects, in arrival order. */
	private final List<Request> pending = new ArrayList<>();

	private final Set<Client> alive = new HashSet<>();

	private int nextRequestId = 1;

	public SharedProjectServer(File workspace) {
		this.workspace = workspace;
	}

	public static void main(String[] args) throws Exception {
		File workspace = new File(System.getProperty("com.ez.mu.server.workspace", "server-workspace")).getAbsoluteFile();
		workspace.mkdirs();
		int port = Integer.getInteger("com.ez.mu.server.port", 0);
		if (port == 0) {
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
		}
		SharedProjectServer server = new SharedProjectServer(workspace);
		Registry registry = LocateRegistry.createRegistry(port);
		registry.rebind("SharedProject", UnicastRemoteObject.exportObject(server, 0));
		System.out.println("SharedProject ready on port " + port);
		System.out.flush();
		// the RMI threads keep the JVM alive; the server ends when its process is stopped
		synchronized (server) {
			server.wait();
		}
	}

	@Override
	public synchronized void isAlive(Client client) {
		alive.add(client);
		log("isAlive " + alive.size());
	}

	@Override
	public synchronized void isDead(Client client) {
		alive.remove(client);
		log("isDead " + alive.size());
	}

	@Override
	public synchronized Map<String, Object> getServerWorkspace(boolean checkLicense,
			EnumMap<AnalysisRequestKeys, Object> licensingInfo) {
		Map<String, Object> answer = new HashMap<>();
		if (checkLicense) {
			answer.put(LICENSE_STATUS_KEY, 0);
		} else {
			answer.put(SERVER_WORKSPACE_KEY, workspace.getPath());
		}
		log("getServerWorkspace " + checkLicense);
		return answer;
	}

	@Override
	public synchronized EnumMap<AnalysisRequestReturnKeys, Object> requestAnalysis(boolean wait,
			EnumMap<AnalysisRequestKeys, Object> request) {
		EnumMap<AnalysisRequestReturnKeys, Object> answer = new EnumMap<>(AnalysisRequestReturnKeys.class);
		AnalysisType type = AnalysisType.fromOpCode((Integer) request.get(AnalysisRequestKeys.ANALYSIS_KEY_REQUEST_TYPE));
		Client client = (Client) request.get(AnalysisRequestKeys.ANALYSIS_KEY_CLIENT_ID);
		Object name = request.get(AnalysisRequestKeys.ANALYSIS_KEY_PROJECT_NAME);
		SharedProject project = name instanceof String ? projects.get(name) : null;
		String denied = null;
		if (type == null) {
			answer.put(AnalysisRequestReturnKeys.RETURN_KEY_STATUS, RequestStatus.STATUS_ERROR);
			answer.put(AnalysisRequestReturnKeys.RETURN_KEY_ERROR_CODE, RequestErrorType.ERROR_CORE_EXCEPTION);
			log("requestAnalysis " + request.get(AnalysisRequestKeys.ANALYSIS_KEY_REQUEST_TYPE) + " " + name + " -> STATUS_ERROR");
			return answer;
		}
		switch (type) {
		case CREATE_PROJECT:
			if (project != null) {
				denied = "project already exist";
			} else {
				project = new SharedProject();
				project.owner = client;
				project.dbSettings = (Properties) request.get(AnalysisRequestKeys.ANALYSIS_KEY_PROJECT_DB_SETTINGS);
				project.openClients.add(client);
				projects.put((String) name, project);
				new File(workspace, (String) name).mkdirs();
			}
			break;
		case OPEN_PROJECT:
		case IMPORT_PROJECT:
			if (project == null) {
				denied = "Project not exist";
			} else {
				project.openClients.add(client);
			}
			break;
		case CLOSE_PROJECT:
			if (project == null) {
				denied = "Project not exist";
			} else {
				project.openClients.remove(client);
			}
			break;
		case DELETE_PROJECT:
			if (project == null) {
				denied = "Project not exist";
			} else if (!project.owner.equals(client)) {
				denied = "notOwner";
			} else {
				projects.remove(name);
				if (Boolean.TRUE.equals(request.get(AnalysisRequestKeys.ANALYSIS_KEY_DELETE_PROJECT_CONTENTS))) {
					deleteContents((String) name, (List<?>) request.get(AnalysisRequestKeys.ANALYSIS_KEY_RESOURCE_PATH));
				}
			}
			break;
		case CHANGE_PROJECT_DB_SETTINGS:
			if (project == null) {
				denied = "Project not exist";
			} else {
				project.dbSettings = (Properties) request.get(AnalysisRequestKeys.ANALYSIS_KEY_PROJECT_DB_SETTINGS);
			}
			break;
		case REQUEST_FINISHED:
		case REQUEST_CANCELLED:
			Integer id = (Integer) request.get(AnalysisRequestKeys.ANALYSIS_KEY_REQUEST_ID);
			answer.put(AnalysisRequestReturnKeys.ANALYSIS_KEY_REQUEST_ID, id);
			release(id);
			break;
		case VERIFY_LICENSE_FOR_LOCAL_ANALYSIS:
			denied = "Client is not licensed.";
			break;
		default:
			Request analysis = new Request(nextRequestId++, client, names(name));
			answer.put(AnalysisRequestReturnKeys.ANALYSIS_KEY_REQUEST_ID, analysis.id);
			if (!projects.keySet().containsAll(analysis.projects)) {
				denied = "Project not exist";
			} else if (isFree(analysis.projects)) {
				active.put(analysis.id, analysis);
			} else {
				pending.add(analysis);
				answer.put(AnalysisRequestReturnKeys.RETURN_KEY_STATUS, RequestStatus.STATUS_PENDING);
			}
		}
		if (denied != null) {
			answer.put(AnalysisRequestReturnKeys.RETURN_KEY_STATUS, RequestStatus.STATUS_DENIED);
			answer.put(AnalysisRequestReturnKeys.RETURN_DENIED_REASON, denied);
		}
		answer.putIfAbsent(AnalysisRequestReturnKeys.RETURN_KEY_STATUS, RequestStatus.STATUS_ACTIVE);
		log("requestAnalysis " + type + " " + (name == null ? "" : name) + " " + answer.getOrDefault(AnalysisRequestReturnKeys.ANALYSIS_KEY_REQUEST_ID, "")
				+ " -> " + answer.get(AnalysisRequestReturnKeys.RETURN_KEY_STATUS) + (denied == null ? "" : " " + denied));
		return answer;
	}

	private static Set<String> names(Object name) {
		Set<String> names = new TreeSet<>();
		if (name instanceof Collection) {
			for (Object each : (Collection<?>) name) {
				names.add(String.valueOf(each));
			}
		} else if (name != null) {
			names.add(name.toString());
		}
		return names;
	}

	private boolean isFree(Set<String> names) {
		for (Request request : active.values()) {
			for (String name : names) {
				if (request.projects.contains(name)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Ends a request, active or pending, and runs the pending requests whose projects are now
	 * free, telling their clients.
	 */
	private void release(Integer id) {
		active.remove(id);
		pending.removeIf(request -> id != null && request.id == id);
		for (Iterator<Request> it = pending.iterator(); it.hasNext();) {
			Request request = it.next();
			if (isFree(request.projects)) {
				it.remove();
				active.put(request.id, request);
				try {
					request.client.notification(NotificationType.REQUEST_EXECUTED, request.id);
					log("notification REQUEST_EXECUTED " + request.id);
				} catch (RemoteException e) {
					log("notification failed " + request.id + " " + e);
				}
			}
		}
	}

	/**
	 * Deletes the given paths of a project's folder, or the whole folder when no path is given.
	 */
	private void deleteContents(String name, List<?> paths) {
		File folder = new File(workspace, name);
		if (paths == null || paths.isEmpty()) {
			delete(folder);
		} else {
			for (Object path : paths) {
				delete(new File(folder, path.toString()));
			}
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	private void log(String line) {
		try (Writer out = new FileWriter(new File(workspace, "server.log"), true)) {
			out.write(line + System.lineSeparator());
		} catch (IOException e) {
			System.err.println("cannot write server.log: " + e);
		}
	}
}
