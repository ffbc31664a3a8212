package com.ez.workspace.mu.client;

import com.ez.internal.utils.Pair;
import com.ez.mu.itf.Client;
import com.ez.mu.itf.RequestAnalysisInterface;
import com.ez.workspace.internal.Messages;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Pull model thread responsible with notifying the server that the client
 * projects are alive.
 * 
 */
public class ClientAliveThread extends Thread {

	public static final String COPYRIGHT =
	"\n\nLicensed Materials - Property of IBM" 
	    + "\n5737-B16"
	    + "\n\ufffd\ufffd Copyright IBM Corp. 2003, 2016."
	    + "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
	    + "\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ClientAliveThread.class);

	/**
	 * Interval between alive pings, in ms: 30 * 1000 = 30 s.
	 */
	int CLIENT_TIMEOUT = 30 * 1000;

	private Client client;

	/**
	 * Map indicating the projects registered to each notified server. A
	 * server entry is removed when calling
	 * {@link ClientAliveThread#unregister(Pair)} for its last custom analysis
	 */
	protected Map<String, Set<IProject>> servers;

	protected Map<String, Integer> serversPort;

	private volatile boolean running = true;

	/**
	 * Map indicating the projects for which the notification must be stopped
	 * from servers. The removal is applied at the next check
	 */
	protected Map<String, Set<IProject>> toRemove = new HashMap<String, Set<IProject>>();

	/**
	 * Servers (host, port) to be added at the next check.
	 */
	protected List<Pair<String, Integer>> serversToAdd = Collections.synchronizedList(new LinkedList<Pair<String, Integer>>());

	protected Set<IProject> toAdd = new HashSet<IProject>();

	// map used for custom notifications
	protected Map<String, Set<Object>> serversToNotif = new HashMap<String, Set<Object>>();

	public ClientAliveThread(Client client) {
		this.client = client;
		L.debug("new ClientAliveThread()");
		setName("ClientAliveThread");
	}

	/**
	 * The maps are created on the thread itself at start, so register calls made before run only
	 * queue into serversToAdd. Servers may be dropped from other threads while this one iterates
	 * them, so their map is a concurrent one.
	 */
	protected void notifyServers() {
		servers = new ConcurrentHashMap<String, Set<IProject>>();
		serversPort = new HashMap<String, Integer>();
	}

	@Override
	public void run() {
		L.debug("ClientAliveThread running");
		notifyServers();
		L.debug("ClientAliveThread will notify servers: {}", servers);
		while (running) {
			if (servers != null) {
				String serverHost = null;
				List<String> deadServers = new ArrayList<String>();
				for (Iterator iterator = servers.keySet().iterator(); iterator.hasNext();) {
					serverHost = (String) iterator.next();
					try {
						L.debug("client is alive. notify server: {}", serverHost);
						// Unboxing throws if a host has no port; the catch then marks that server
						// as dead.
						int port = serversPort.get(serverHost);
						RequestAnalysisInterface stub = Utils.getStub(serverHost, port, "SharedProject");
						stub.isAlive(((ClientAdapter) client).getClientStub());
					} catch (Exception e) {
						L.error("error at server's ALIVE notification", e);
						// Dead hosts are collected and removed after the loop, because removing
						// them inside it would break the key iterator.
						if (serverHost != null && servers.get(serverHost) != null) {
							deadServers.add(serverHost);
						}
					}
				}
				for (final String sHost : deadServers) {
					Set<IProject> prjs = servers.get(sHost);
					// Projects of an unreachable server are closed and the user is told; a server
					// with no projects is dropped silently.
					if (prjs != null && prjs.size() != 0) {
						final String msg = Messages.getString(ClientAliveThread.class, "information.message", new String[] { sHost });
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								IWorkbenchWindow window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
								Shell shell = window.getShell();
								MessageDialog.openInformation(shell, Messages.getString(ClientAliveThread.class, "information.title"), msg);
							}
						});
						for (IProject project : prjs) {
							try {
								project.close(new NullProgressMonitor());
							} catch (CoreException e) {
								L.error("error at closing project: {}", project, e);
							}
						}
					}
					servers.remove(sHost);
					serversPort.remove(sHost);
				}
			}
			try {
				L.debug("ClientAliveThread will sleep now");
				sleep(CLIENT_TIMEOUT);
				L.debug("ClientAliveThread awake");
				// Queued changes are applied only after the sleep, so a new server is first pinged
				// up to 30 s after registering.
				manageModif();
			} catch (InterruptedException e) {
				L.error("", e);
			}
		}
		servers = null;
		L.debug("end ClientAliveThread running");
	}

	protected synchronized long manageModif() {
		long time = System.currentTimeMillis();
		L.debug("add additional servers: {}", serversToAdd);
		// serversToAdd is a synchronized list, so register(host, port) may be called from other
		// threads while this drains it.
		while (serversToAdd.size() > 0) {
			Pair<String, Integer> serverInfo = serversToAdd.remove(0);
			String sHost = serverInfo.getFirst();
			int sPort = serverInfo.getSecond();
			serversPort.put(sHost, sPort);
			Set<IProject> serverPrjs = servers.get(sHost);
			if (serverPrjs == null) {
				serverPrjs = new HashSet<IProject>();
				servers.put(sHost, serverPrjs);
			}
		}
		// projects registered since the last check go to the server their properties name
		for (IProject prj : new ArrayList<IProject>(toAdd)) {
			toAdd.remove(prj);
			try {
				String sHost = prj.getPersistentProperty(Utils.buildServerIDPropertyName(prj.getName()));
				serversPort.put(sHost, Integer.valueOf(prj.getPersistentProperty(Utils.buildServerPortPropertyName(prj.getName()))));
				servers.computeIfAbsent(sHost, h -> new HashSet<IProject>()).add(prj);
			} catch (CoreException | RuntimeException e) {
				L.error("project {} names no server", prj.getName(), e);
			}
		}
		L.debug("remove projects: {}", toRemove.values());
		for (String sHost : toRemove.keySet()) {
			// a removal for a host that is no longer listed is dropped
			if (sHost != null && servers.containsKey(sHost)) {
				Set<IProject> removed = toRemove.get(sHost);
				servers.get(sHost).removeAll(removed);
				if (servers.get(sHost).isEmpty()) {
					servers.remove(sHost);
					serversPort.remove(sHost);
				}
			}
		}
		// Pending removals are discarded after each pass, including any for unknown hosts; projects
		// are registered and unregistered under the same lock, so none is added meanwhile.
		toRemove.clear();
		L.debug("registered projects={}", servers);
		time = System.currentTimeMillis() - time;
		L.debug("delayed with: {} miliseconds", time);
		return time;
	}

	/**
	 * Sends isDead to each known server right away; the loop ends only after the current sleep
	 * finishes.
	 */
	public void stopThread() {
		running = false;
		// notify all servers
		L.info("I'm dying! notification sent to servers: {}", servers);
		if (servers != null) {
			for (Iterator iterator = servers.keySet().iterator(); iterator.hasNext();) {
				String serverHost = (String) iterator.next();
				try {
					// Unboxing a missing port throws NullPointerException, which the catches below
					// do not handle.
					int port = serversPort.get(serverHost);
					RequestAnalysisInterface stub = Utils.getStub(serverHost, port, "SharedProject");
					stub.isDead(((ClientAdapter) client).getClientStub());
				} catch (AccessException e) {
					L.error("error at 'dead' notification", e);
				} catch (RemoteException e) {
					L.error("error at 'dead' notification", e);
				} catch (NotBoundException e) {
					L.error("error at 'dead' notification", e);
				}
			}
		}
	}

	public void register(String serverHost, int serverPort) {
		serversToAdd.add(new Pair<String, Integer>(serverHost, serverPort));
	}

	/**
	 * Register a project to be notified to all it's servers.
	 * 
	 * @param prj
	 */
	public synchronized void register(IProject prj) {
		toAdd.add(prj);
	}

	public synchronized void unregister(IProject prj, String serverHost) {
		// a project still waiting to be added is simply dropped, otherwise it
		// is scheduled for removal from its server
		boolean notAdded = toAdd.remove(prj);
		if (!notAdded) {
			Set<IProject> serverPrjs = toRemove.get(serverHost);
			if (serverPrjs == null) {
				serverPrjs = new HashSet<IProject>();
				toRemove.put(serverHost, serverPrjs);
			}
			serverPrjs.add(prj);
		}
	}

	public void doCheck() {
	}

	// CUSTOM analysis related
	// --------------------------------------------------------------------------
	/**
	 * Register a custom analysis to be notified to it's corresponding server
	 * 
	 * @param analysisPair
	 */
	public void register(Pair<String, Object> analysisPair) {
		String serverIP = analysisPair.getFirst();
		Object analysisID = analysisPair.getSecond();
		Set<Object> ans = serversToNotif.get(serverIP);
		if (ans == null) {
			ans = new HashSet<Object>();
			serversToNotif.put(serverIP, ans);
		}
		ans.add(analysisID);
	}

	public void unregister(Pair<String, Object> analysisPair) {
		String serverIP = analysisPair.getFirst();
		Object analysis = analysisPair.getSecond();
		Set<Object> ans = serversToNotif.get(serverIP);
		if (ans != null && !ans.isEmpty()) {
			boolean vb = ans.remove(analysis);
			L.debug("custom analysis {} was removed={} from server {}", analysis, vb, serverIP);
			if (ans.isEmpty()) {
				L.debug("server {} will not be notified", serverIP);
				serversToNotif.remove(serverIP);
				// The server stops being pinged as soon as its last custom analysis is removed,
				// even if it still has projects.
				servers.remove(serverIP);
			}
		} else {
			L.warn("no custom analysis on server: {}", serverIP);
		}
	}
}
