/*
 * Runs inside the host platform and checks the plug-in's started state, then stops its bundle and
 * checks the shutdown. Fields the plug-in keeps private are read through Projects.field; the steps
 * that depend on asynchronous work poll or join instead of asserting at once.
 */
package com.ez.workspace.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ez.mu.itf.Client;
import com.ez.mu.itf.Client.NotificationType;
import com.ez.workspace.Activator;
import com.ez.workspace.change.EZChangingManager;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.mu.client.ClientAdapter;

import java.io.File;
import java.rmi.NoSuchObjectException;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;

/**
 * The plug-in started and stopped by Eclipse.
 */
@RunWith(HostRunner.class)
public class StartStopTest {

	@Test
	public void startsAndStopsInTheHost() throws Exception {
		Bundle bundle = Platform.getBundle(Activator.PLUGIN_ID);
		assertEquals(Bundle.ACTIVE, bundle.getState());
		assertNotNull(Projects.field(EZWorkspace.class, "inst", null));
		assertNotNull(Projects.field(EZChangingManager.class, "singleton", null));
		// The workspace save manager's participant map is read to show the plug-in registered
		// itself for save events under its plug-in id.
		Map<?, ?> participants = (Map<?, ?>) Projects.field(((Workspace) ResourcesPlugin.getWorkspace()).getSaveManager().getClass(),
				"saveParticipants", ((Workspace) ResourcesPlugin.getWorkspace()).getSaveManager());
		assertTrue(participants.containsKey(Activator.PLUGIN_ID));
		String logFolder = (String) com.ez.eclient.logging.preferences.PreferenceUtils.getDefaultValue("logPathPreference");
		assertTrue(new File(logFolder).isDirectory());

		ContributedAliveThread thread = (ContributedAliveThread) Activator.getDefault().getNotificationThread();
		assertTrue(thread.isAlive());

		ClientAdapter adapter = ClientAdapter.getClient();
		Client stub = adapter.getClientStub();
		// The notification is handled on another thread, so the loop polls the adapter's map for
		// up to 100 rounds of 50 ms, about five seconds, before asserting the entry for request
		// 42.
		stub.notification(NotificationType.REQUEST_EXECUTED, 42);
		Map<?, ?> early = (Map<?, ?>) Projects.field(ClientAdapter.class, "pendingNotFound", adapter);
		for (int i = 0; i < 100 && !early.containsKey(42); i++) {
			Thread.sleep(50);
		}
		assertEquals(NotificationType.REQUEST_EXECUTED, early.get(42));

		Properties db = new Properties();
		Activator.getDefault().addSettings("server1", db);
		assertSame(db, Activator.getDefault().getDbSettings("server1"));

		// The processor thread is fetched before stop so its end can be awaited with a five-second
		// join afterwards.
		Thread processor = (Thread) Projects.field(ClientAdapter.class, "process", adapter);
		bundle.stop();
		processor.join(5000);
		assertFalse("the notification processor ends", processor.isAlive());
		assertTrue(thread.stopped);
		assertFalse(bundle.getState() == Bundle.ACTIVE);
		// After stop the stub is no longer exported over RMI, so a further call fails with
		// NoSuchObjectException.
		assertThrows(NoSuchObjectException.class, () -> stub.notification(NotificationType.REQUEST_EXECUTED, 43));
	}
}
