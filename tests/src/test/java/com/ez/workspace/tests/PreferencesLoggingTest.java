/*
 * Checks the plug-in's preferences and logging: the verbose-log preference turning slf4j debug
 * output on and off, preference defaults and change listeners, the default temp folder,
 * WorkspaceLogUtil entries reaching the platform log, and message lookup through Messages. KEYS
 * drives the last test. Each row names a class under com.ez.workspace followed by the keys looked
 * up for it, and every key must resolve with its argument filled in.
 */
package com.ez.workspace.tests;

import static com.ez.workspace.preferences.PreferenceConstants.P_VERBOSE_LOG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ez.internal.utils.Utils;
import com.ez.workspace.Activator;
import com.ez.workspace.internal.Messages;
import com.ez.workspace.preferences.PreferenceConstants;
import com.ez.workspace.preferences.PreferenceUtils;
import com.ez.workspace.utils.WorkspaceLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.slf4j.LoggerFactory;

/**
 * Preferences, the logging switch, the plug-in's log and the message bundles.
 */
@RunWith(HostRunner.class)
public class PreferencesLoggingTest {

	/**
	 * Every key that the plug-in passes to Messages.getString, by the class it names.
	 */
	private static final String[][] KEYS = {
			{ "analysis.AbstractAnalysis", "checkProject.task.name" },
			{ "analysis.job.AbstractAnalysisJob", "taskName" },
			{ "analysis.AbstractSharedAnalysis", "serverSideError.errorLog.message", "errorDialog.title", "errorDialog.message",
					"requestPending.dialog.title", "requestPending.dialog.message", "requestPending.dialog.okButton" },
			{ "mu.client.ClientAdapter", "notificationProcess.name", "logview.error.message", "information.dialog.title" },
			{ "mu.client.ClientAliveThread", "information.message", "information.title" },
			{ "analysis.EZAbstractAnalysis", "errorlog.infoMessage.analysisCanceled", "errorlog.errorMessage.executionStoppedError",
					"notAllowed.message", "licenseServerInvalid.message", "notOwner.message", "projectNotOpen.message",
					"projectExists.message", "createProjectNotAllowed.message", "connectServerNotAllowed.message", "serverObsolete.message",
					"clientObsolete.message", "sharedSAPConfigurationDeleting.message", "acquireInProgressOnOtherServer.message",
					"newServerRequired.message", "operationDenied.message", "licenseValidationFailed.message",
					"wrongVersionFormat.message", "requestDenied.title" },
			{ "model.EZProject", "resource.not.found.warn" },
			{ "model.EZResourceChangeListener", "logView.error.message" },
			{ "model.EZWorkspace", "notRegistered.log", "register.project.log", "project.registered.already.log",
					"unregister.project.log", "prj.log", "getNewJob.err" },
			{ "analysis.graph.ExecExportStatus", "exportGraph.exportMsgBox.title", "exportGraph.exportFailed.message",
					"exportGraph.exportCompleted.message", "exportFinished.message" },
			{ "analysis.resources.GenericJob", "jobName" } };

	@Test
	public void verboseLogPreferenceSwitchesTheLoggingBackend() {
		// Any logger under com.ez.workspace works here; debug output starts off.
		org.slf4j.Logger logger = LoggerFactory.getLogger("com.ez.workspace.any");
		assertFalse(logger.isDebugEnabled());
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// Setting the preference in the store turns debug on at once, and clearing it turns debug
		// off.
		store.setValue(P_VERBOSE_LOG, true);
		assertTrue(logger.isDebugEnabled());
		store.setValue(P_VERBOSE_LOG, false);
		assertFalse(logger.isDebugEnabled());
		store.setValue(P_VERBOSE_LOG, true);
		// Going back to the default from true must also turn debug off.
		store.setToDefault(P_VERBOSE_LOG);
		assertFalse("restore-default fires Strings", logger.isDebugEnabled());
	}

	@Test
	public void defaultsAndListeners() {
		// Defaults come in three types, and assertEquals compares with equals. So "2" must come
		// back as a String, 5000 as an Integer and false as a Boolean.
		Object[][] defaults = { { "levelsZoomPreference", "2" }, { "VERBOSELOGPREFERENCE", false }, { "enableEasyLogPreference", true },
				{ "additionalSVGforVisio", false }, { "indirectLinksPreference", false }, { "graphNodesExceed", 5000 },
				{ "callgraphLevelsLimitedPreference", true }, { "callgraphLimitExceed", 3 },
				{ "graphHighlightedOnlyExpandableAtLimit", true }, { "callgraphRestrictedNodesVisibility", false },
				{ "showCgOtherPrj", false } };
		for (Object[] pair : defaults) {
			assertEquals(pair[0].toString(), pair[1], PreferenceUtils.getDefaultValue((String) pair[0]));
		}
		LogRecords warnings = LogRecords.of(PreferenceUtils.class);
		// A key with no default and a null key each give null and log one warning, so two records
		// in all.
		assertNull(PreferenceUtils.getDefaultValue("callgraphNamesList"));
		assertNull(PreferenceUtils.getDefaultValue(null));
		warnings.close();
		assertEquals(2, warnings.records.size());
		assertEquals(Level.WARNING, warnings.records.get(0).getLevel());

		List<PropertyChangeEvent> events = new ArrayList<>();
		IPropertyChangeListener listener = events::add;
		PreferenceUtils.addPropertyChangeListener(listener);
		// Only this change, made while the listener is registered, may reach it.
		Activator.getDefault().getPreferenceStore().setValue("levelsZoomPreference", "3");
		PreferenceUtils.removePropertyChangeListener(listener);
		// Made after removal, so it must not add a second event.
		Activator.getDefault().getPreferenceStore().setValue("levelsZoomPreference", "4");
		assertEquals(1, events.size());

		// The default temp folder is temp under the application default path, which itself lies
		// under the user location.
		assertEquals(new File(Utils.getApplicationDefaultPath(), "temp").getPath(), PreferenceConstants.DEFAULT_TEMP_FOLDER);
		assertTrue(PreferenceConstants.DEFAULT_TEMP_FOLDER.startsWith(new File(Platform.getUserLocation().getURL().getPath()).getPath()));
	}

	@Test
	public void workspaceLogEntriesReachThePluginsLog() {
		List<IStatus> logged = Collections.synchronizedList(new ArrayList<>());
		ILogListener listener = (status, plugin) -> logged.add(status);
		// The listener receives every status the platform logs while it is added.
		Platform.addLogListener(listener);
		WorkspaceLogUtil.err("an error", new IllegalStateException());
		WorkspaceLogUtil.warn("a warning", null);
		WorkspaceLogUtil.info("some information");
		Platform.removeLogListener(listener);
		// The three calls arrive in order with matching severities, all under the plug-in's ID,
		// and the error keeps its exception.
		assertEquals(List.of(IStatus.ERROR, IStatus.WARNING, IStatus.INFO), logged.stream().map(IStatus::getSeverity).toList());
		assertTrue(logged.stream().allMatch(s -> Activator.PLUGIN_ID.equals(s.getPlugin())));
		assertTrue(logged.get(0).getException() instanceof IllegalStateException);
	}

	@Test
	public void everyMessageKeyResolvesWithItsArguments() throws Exception {
		for (String[] keys : KEYS) {
			// Each class is loaded through the plug-in's own class loader, because the names in
			// KEYS are relative to com.ez.workspace.
			Class<?> type = Activator.class.getClassLoader().loadClass("com.ez.workspace." + keys[0]);
			for (int i = 1; i < keys.length; i++) {
				// A missing key comes back wrapped in ! marks, as the last assert shows, and an
				// argument left unfilled leaves {0} in the text.
				String text = Messages.getString(type, keys[i], new Object[] { "ARG" });
				assertFalse(keys[0] + " " + keys[i], text.startsWith("!") || text.contains("{0}"));
			}
		}
		// The argument p takes the place of the message's placeholder.
		assertEquals("Project p registered.", Messages.getString(com.ez.workspace.model.EZWorkspace.class, "register.project.log",
				new String[] { "p" }));
		assertEquals("!EZWorkspace.missing!", Messages.getString(com.ez.workspace.model.EZWorkspace.class, "missing"));
	}
}
