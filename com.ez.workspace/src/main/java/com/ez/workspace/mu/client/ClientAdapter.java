package com.ez.workspace.mu.client;

import com.ez.internal.utils.Pair;
import com.ez.internal.utils.PathUtils;
import com.ez.internal.utils.PreferenceConstants;
import com.ez.internal.utils.PreferencesUtils;
import com.ez.mu.itf.Client;
import com.ez.workspace.analysis.AbstractSharedAnalysis;
import com.ez.workspace.internal.Messages;
import com.ez.workspace.utils.WorkspaceLogUtil;

import java.lang.reflect.Constructor;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for a client adapter.
 * 
 * Clients of the server will send and request analysis through an instance of
 * this class.
 * 
 * If the need for specific client arises (for using another framework), a new
 * adapter must be created. By default, the workspace will use this adapter, but
 * if the <code>com.ez.workspace.client.adapter</code> extension point is defined a
 * different class will be loaded from that extension
 * 
 * 
 */
public class ClientAdapter implements com.ez.mu.itf.Client {

	public static final String COPYRIGHT =
	"\n\nLicensed Materials - Property of IBM"
			+ "\n5737-B16"
			+ "\n\ufffd\ufffd Copyright IBM Corp. 2003, 2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
			+ "\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ClientAdapter.class);

	private static final String ADAPTERS_EXTENSION_POINT = "com.ez.workspace.client.adapter";

	private static final long serialVersionUID = 1L;

	private String IP;

	private String wksp;

	private String minimServerVersion;

	private String clientStringVersion;

	private String sid; // session id for the created client

	private String instanceId;

	private static ClientAdapter INSTANCE;

	private boolean alive = false;

	private int callbackPort;

	private Client clientStub;

	/**
	 * Requests are mapped by their id.
	 * 
	 * [REQUEST_ID, ANALYSIS]
	 */
	private Map<Integer, AbstractSharedAnalysis> pendingRequests = new HashMap<Integer, AbstractSharedAnalysis>();

	private Map<Integer, NotificationType> pendingNotFound = new HashMap<Integer, NotificationType>();

	NotificationProcessor process;

	Object waitObj = new Object();

	/**
	 * Create an instance of the adapter.
	 * 
	 * Adapters contributed through the
	 * <code>com.ez.workspace.client.adapter</code> extension point are
	 * instantiated through a constructor with this signature.
	 * 
	 * @param IP
	 *            - the IP for the client
	 * @param workspace
	 *            - the workspace for the client
	 */
	ClientAdapter(String IP, String workspace) {
		this(IP, workspace, false);
	}

	protected ClientAdapter(String IP, String workspace, boolean usePreferences) {
		this.IP = IP;
		this.wksp = workspace;

		// The session id is random per construction, so it differs on every run even for the same
		// IP and workspace.
		sid = UUID.randomUUID().toString();

		// generate a constant instanceId starting from workspace
		instanceId = UUID.nameUUIDFromBytes(workspace.getBytes()).toString();

		// Only the preference-driven path reads install properties; with usePreferences false both
		// version fields stay null.
		if (usePreferences) {
			Properties install = PathUtils.getInstallProperties();
			minimServerVersion = install.getProperty("ADAnalyzeServer.minim.version");
			clientStringVersion = install.getProperty("version");
			if (minimServerVersion == null || clientStringVersion == null) {
				L.error("---minimServerVersion {}", minimServerVersion);
				L.error("---clientStringVersion {}", clientStringVersion);
			}
			L.trace("client: {}", hashCode());
		}
		// The processor thread is created here but only started by getClient, after the callback
		// service has been exported.
		process = new NotificationProcessor();
		process.setName(Messages.getString(ClientAdapter.class, "notificationProcess.name"));
		if (usePreferences) {
			// Without preferences the port is 0, which lets RMI export on an anonymous port.
			callbackPort = PreferenceConstants.getInternalCallbackPort();
		} else {
			callbackPort = 0;
		}
	}

	public String getClientVersion() {
		return clientStringVersion;
	}

	public String getServerMinimVersion() {
		return minimServerVersion;
	}

	/**
	 * Lazy singleton without synchronization: two threads calling this at once can each create and
	 * export an adapter. Later calls ignore all arguments and return the first instance.
	 */
	public static ClientAdapter getClient(String ip, String workspacePath, boolean usePreferences) {
		if (INSTANCE == null) {
			// java.rmi.server.hostname - to use this instance's ip
			System.setProperty("java.rmi.server.hostname", ip);
			INSTANCE = instantiateAdapter(workspacePath, ip, usePreferences);
			// Export must happen after INSTANCE is assigned, because startCallbackService exports
			// INSTANCE, not this.
			INSTANCE.startCallbackService();
			// The processor loop runs only while INSTANCE is non-null, so it has to start after
			// the assignment.
			INSTANCE.process.start();
			L.debug("processThread: {}", INSTANCE.process.isAlive());
		}
		return INSTANCE;
	}

	public static ClientAdapter getClient() {
		String ip = PreferencesUtils.manageClientIP();
		L.debug("using client ip: {}", ip);
		String wksp = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
		return getClient(ip, wksp, true);
	}

	/**
	 * Every class contributed to the extension point is tried; the last one that instantiates
	 * wins. Any failure falls back to the default adapter.
	 */
	private static ClientAdapter instantiateAdapter(String wksp, String ip, boolean usePreferences) {
		ClientAdapter adapter = null;
		L.debug("loading adapters");
		if (usePreferences) {
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			IExtensionPoint point = registry.getExtensionPoint(ADAPTERS_EXTENSION_POINT);
			if (point != null) {
				IExtension[] extensions = point.getExtensions();
				for (int i = 0; i < extensions.length; i++) {
					IExtension ext = extensions[i];
					IConfigurationElement[] configElements = ext.getConfigurationElements();
					if (configElements != null) {
						for (int j = 0; j < configElements.length; j++) {
							IContributor contributor = configElements[j].getContributor();
							Bundle contributorBundle = Platform.getBundle(contributor.getName());
							Class instClass = null;
							String clazz = configElements[j].getAttribute("class");
							try {
								instClass = contributorBundle.loadClass(clazz);
							} catch (ClassNotFoundException ex) {
								L.error("could not load {}", clazz, ex);
							}
							if (instClass != null) {
								try {
									@SuppressWarnings("unchecked")
									Constructor ctor = instClass.getDeclaredConstructor(String.class, String.class);
									adapter = (ClientAdapter) ctor.newInstance(ip, wksp);
								} catch (Exception e) { // NOSONAR
									// this is to intercept all kind of errors at
									// class instantiation
									L.error("could not instantiate {}", clazz, e);
								}
							}
						}
					}
				}
			} else {
				L.error("{} was not properly registered", ADAPTERS_EXTENSION_POINT);
			}
		}
		// Reached when preferences are off, nothing is contributed, or every contribution failed
		// to load.
		if (adapter == null) {
			adapter = new ClientAdapter(ip, wksp, usePreferences);
		}
		return adapter;
	}

	/**
	 * Get the IP of this client. Combined with workspace this uniquely
	 * identifies the client.
	 * 
	 * @return
	 */
	public String getIP() {
		return IP;
	}

	/**
	 * Get the workspace path for this client. Combined with IP this uniquely
	 * identifies the client.
	 * 
	 * @return
	 */
	public String getWorkspace() {
		return wksp;
	}

	/**
	 * Get the callback port for this client. Server should use the port when
	 * sending notifications to the client.
	 * 
	 * This value was read from {@link PreferenceConstants} when preferences
	 * are used, otherwise it is 0
	 * 
	 * @return
	 */
	public int getPort() {
		return callbackPort;
	}

	/**
	 * Get the session id for this client. It is used only as an additional
	 * identifier for the client.
	 * 
	 * @return
	 */
	public String getSID() {
		return sid;
	}

	public String getInstanceId() {
		return instanceId;
	}

	/**
	 * Equality and hash use only IP and workspace, matching the javadoc that this pair identifies
	 * the client; sid and instanceId are ignored.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((IP == null) ? 0 : IP.hashCode());
		result = prime * result + ((wksp == null) ? 0 : wksp.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ClientAdapter other = (ClientAdapter) obj;
		if (IP == null) {
			if (other.IP != null)
				return false;
		} else if (!IP.equals(other.IP))
			return false;
		if (wksp == null) {
			if (other.wksp != null)
				return false;
		} else if (!wksp.equals(other.wksp))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append(IP);
		buff.append(" -- ");
		buff.append(wksp);
		return buff.toString();
	}

	/**
	 * Add an analysis that was requested to executed.
	 * 
	 * @param id
	 *            - the request ID
	 * @param analysis
	 *            - the analysis
	 */
	public void addPending(Integer id, AbstractSharedAnalysis analysis) {
		// A result that arrived before its request was registered stays in pendingNotFound; the
		// analysis is not stored and should be released through managePendingNotFound.
		if (pendingNotFound.containsKey(id)) {
			L.debug("request {} is in pendingNotFound", id);
		} else {
			pendingRequests.put(id, analysis);
			L.debug("{} :::addPending {}", this, id);
		}
	}

	public void managePendingNotFound(Integer id, AbstractSharedAnalysis analysis) {
		// Removing the entry means each early result is delivered once; a second call for the same
		// id does nothing.
		NotificationType type = pendingNotFound.remove(id);
		if (type != null) {
			L.debug("pending not found for id={}", id);
			analysis.releaseWaitObj(type, id);
		}
	}

	/**
	 * 
	 * Remove an analysis (can be called when an analysis was logically
	 * canceled)
	 * 
	 * @param id
	 *            - the id of the canceled analysis
	 */
	public void removeRequest(Integer id) {
		pendingRequests.remove(id);
		L.debug("{} :::removePending {}", this, pendingRequests);
	}

	/**
	 * Exports the internal stub and runs the RMI server providing the callback
	 * functionality
	 */
	public void startCallbackService() {
		try {
			// Exports the singleton, not this, so calling this on a non-singleton instance still
			// exports INSTANCE; it throws if INSTANCE is null.
			clientStub = (Client) UnicastRemoteObject.exportObject(INSTANCE, callbackPort);
			alive = true;
			L.info("client adapter server ready");
		} catch (Exception e) {
			L.error("start callback server error", e);
			WorkspaceLogUtil.err(Messages.getString(ClientAdapter.class, "logview.error.message"), e);
		}
	}

	/**
	 * Clears INSTANCE even when unexport fails and wakes the processor, whose loop then ends, and
	 * lets getClient build a fresh adapter.
	 */
	public void stopCallbackService() throws RemoteException {
		try {
			if (alive) {
				// Forced unexport drops calls that are still in progress.
				UnicastRemoteObject.unexportObject(INSTANCE, true);
				alive = false;
				L.info("client adapter server stoped");
			} else {
				L.info("client adapter server already stoped");
			}
		} catch (RemoteException e) {
			L.error("stopCallbackServer()", e);
		}
		INSTANCE = null;
		synchronized (waitObj) {
			waitObj.notifyAll();
		}
	}

	/**
	 * Notify the client about certain events.
	 * 
	 * Start with events related to a request, but can be used to notify the
	 * client about other things (a user request for example)
	 * 
	 */
	@Override
	public void notification(NotificationType type, Object param) throws RemoteException { // NOSONAR
		// Adding under waitObj and then notifying keeps the processor from missing the wake-up
		// while it is waiting.
		synchronized (waitObj) {
			process.addNotification(type, param);
			L.debug("client notified about {}", type);
			waitObj.notifyAll();
		}
	}

	/**
	 * Function called as a result of a callback (a notification). The callback
	 * indicates that the server sent a notification.
	 * 
	 * @param type
	 * @param id
	 */
	public void process(NotificationType type, Object id) {
		// Only request results with an Integer id are matched to pending analyses; everything else
		// goes to the subclass hook.
		if (id instanceof Integer && (type.equals(Client.NotificationType.REQUEST_EXECUTED) || type.equals(Client.NotificationType.REQUEST_DENIED))) {
			L.debug("#################### {} notifType={}", id, type);
			AbstractSharedAnalysis an = pendingRequests.remove(id);
			L.debug("analysis: {}", an);
			L.debug("{} ::all: {}", this, pendingRequests);
			if (an != null) {
				an.releaseWaitObj(type, (Integer) id);
			} else {
				// this may happen if the notification was received before the
				// analysis was executed
				pendingNotFound.put((Integer) id, type);
			}
		} else {
			processSpecificNotification(type, id);
		}
	}

	/**
	 * Called by {@link #process(NotificationType, Object)} if notification is
	 * not about pending requests
	 * 
	 * Subclasses should do their specific processing
	 * 
	 * @param type
	 *            - notification
	 * @param param
	 *            - parameters
	 */
	protected void processSpecificNotification(NotificationType type, Object param) { // NOSONAR

	}

	public Client getClientStub() {
		return clientStub;
	}

	protected void showMessage(final String msg) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				// Uses the first workbench window; this fails if no window is open.
				IWorkbenchWindow window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
				Shell shell = window.getShell();
				MessageDialog.openInformation(shell, Messages.getString(ClientAdapter.class, "information.dialog.title"), msg);
			}
		});
	}

	/**
	 * Thread used to process the notifications received from the server. It
	 * will wait and execute the notifications when received one by one
	 * 
	 * 
	 */
	class NotificationProcessor extends Thread {
		List<Pair<NotificationType, Object>> notifications = Collections.synchronizedList(new ArrayList<Pair<NotificationType, Object>>());

		@Override
		public void run() {
			// Loops until stopCallbackService clears INSTANCE; the check happens only after each
			// wake-up.
			while (INSTANCE != null) { //NOSONAR
				/*
				 * the thread stops once the client instance is released by
				 * stopCallbackService()
				 */
				L.debug("before wait");
				synchronized (waitObj) {
					try {
						// Notifications are added under waitObj too, so one added since the list was
						// last drained is seen here and the thread does not wait for another.
						if (notifications.isEmpty() && INSTANCE != null) {
							waitObj.wait();
						}
					} catch (InterruptedException e) {
						L.error("", e);
						break;
					}
				}
				L.debug("after wait");
				while (!notifications.isEmpty()) {
					// Iterating a snapshot lets addNotification append to the list during
					// processing without a concurrent-modification failure on this iterator; the
					// list itself is synchronized, so the copy and the removals see every addition.
					List<Pair<NotificationType, Object>> copy = new ArrayList<Pair<NotificationType, Object>>(
							notifications);
					Iterator<Pair<NotificationType, Object>> iterator = copy.iterator();
					while (iterator.hasNext()) {
						Pair<NotificationType, Object> p = iterator.next();
						NotificationType type = p.getFirst();
						Object notifParam = p.getSecond();
						process(type, notifParam);
						// Removal happens after processing, so the inner loop keeps running until
						// no entries remain, including ones added meanwhile.
						notifications.remove(p);
					}
				}
				L.debug("after process");
			}
		}

		void addNotification(NotificationType type, Object notifParam) {
			notifications.add(new Pair<NotificationType, Object>(type, notifParam));
		}
	}

}
