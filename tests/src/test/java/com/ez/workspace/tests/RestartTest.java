/*
 * Four sessions run in name order, a_ to d_, and each one depends on what an earlier one left in
 * the workspace. a_firstSession builds three projects, edits a file and saves. b_ moves a file
 * while the bundle is still starting and waits for the model to show the move. c_ deletes a file
 * in "stale", then checks that the saved dirty statuses are read back and that the plug-in still
 * becomes active. d_ counts the licence-check events raised for contributed analyses.
 */
package com.ez.workspace.tests;

import static com.ez.workspace.change.DirtyStatus.CLEAN_OR_NO_MODEL;
import static com.ez.workspace.change.DirtyStatus.RESOURCE_MODIFIED_REQUIRE_BUILD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ez.workspace.Activator;
import com.ez.workspace.change.DirtyStatus;
import com.ez.workspace.change.EZChangingManager;
import com.ez.workspace.change.persist.ChangingPropWriter;
import com.ez.workspace.model.EZWorkspace;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.PlatformUI;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.osgi.framework.Bundle;

/**
 * What the plug-in keeps across a restart of the host: each method runs in a new host on the
 * same workspace.
 */
@RunWith(HostRunner.class)
@HostRunner.Restart
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RestartTest {

	@Test
	public void a_firstSession() throws Exception {
		Workbench.awaitPlugin();
		Projects.ez("replay", "a.cbl");
		IProject persist = Projects.ez("persist", "src/a.cbl", "src/b.cbl", "doc/c.cbl");
		// Rewriting src/a.cbl marks it modified. The expected statuses show the change reaching
		// its folder src and the project, while src/b.cbl and doc/c.cbl stay clean.
		Projects.file(persist, "src/a.cbl", "changed");
		Projects.ez("stale", "x.cbl", "y.cbl");
		// The save writes the state that c_ expects to find in the project's dirty file.
		ResourcesPlugin.getWorkspace().save(true, null);
		assertEquals(expected(), statuses(persist));
	}

	@Test
	public void b_changesMadeWhileThePluginWasStoppedAreReplayedAtStart() throws Exception {
		Bundle bundle = Platform.getBundle(Activator.PLUGIN_ID);
		// The move is made while the bundle is STARTING, so it must be picked up from outside the
		// normal listener path.
		assertEquals(Bundle.STARTING, bundle.getState());
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("replay");
		p.getFile("a.cbl").move(new Path("b.cbl"), true, null);
		assertEquals(Bundle.STARTING, bundle.getState());

		Set<?> sources = ProjectsTest.sources(p);
		// Polls the live set up to 100 times at 50 ms, about 5 seconds, then asserts.
		for (int i = 0; i < 100 && !sources.contains("b.cbl"); i++) {
			Thread.sleep(50);
		}
		assertEquals(Set.of("b.cbl"), sources);
		// the plug-in writes its .dirty files at stop: it must have read them first
		Workbench.awaitPlugin();
	}

	/**
	 * @return the statuses of persist's src/a.cbl, src/b.cbl, src, doc/c.cbl and the project, once
	 *         known (loading DirtyStatus starts com.ez.workspace)
	 */
	private static List<DirtyStatus> expected() {
		// Same order as statuses(): src/a.cbl, src/b.cbl, src, doc/c.cbl, then the project.
		return List.of(RESOURCE_MODIFIED_REQUIRE_BUILD, CLEAN_OR_NO_MODEL, RESOURCE_MODIFIED_REQUIRE_BUILD, CLEAN_OR_NO_MODEL,
				RESOURCE_MODIFIED_REQUIRE_BUILD);
	}

	private static List<DirtyStatus> statuses(IProject p) {
		List<DirtyStatus> statuses = new ArrayList<>();
		for (String path : new String[] { "src/a.cbl", "src/b.cbl", "src", "doc/c.cbl" }) {
			statuses.add(EZChangingManager.getManager().checkDirtyTypes4Resource(p.findMember(path)));
		}
		statuses.add(EZChangingManager.getManager().checkDirtyTypes4Resource(p));
		return statuses;
	}

	@Test
	public void c_dirtyStatusesAreReadBackAndAStaleEntryIsSkipped() throws Exception {
		IProject stale = ResourcesPlugin.getWorkspace().getRoot().getProject("stale");
		// Deleting x.cbl here makes any saved entry for it refer to a missing member.
		stale.getFile("x.cbl").delete(true, null);
		IProject persist = ResourcesPlugin.getWorkspace().getRoot().getProject("persist");
		// The dirty file must exist before the plug-in reads it back.
		assertTrue(new File(persist.getLocation().toFile(), ChangingPropWriter.DIRTY_FILE).isFile());

		Workbench.awaitPlugin();
		assertEquals("the project keeps its own status", expected(), statuses(persist));
		assertEquals(Bundle.ACTIVE, Platform.getBundle(Activator.PLUGIN_ID).getState());
		assertNotNull(EZWorkspace.getInstance().getPrjModel(stale));
	}

	@Test
	public void d_eachContributedAnalysisPassesTheLicenceCheckFirst() throws Exception {
		List<PropertyChangeEvent> events = new ArrayList<>();
		// The listener is added before getRegisteredAnalysisTypes, so it records every "action"
		// property change that the call causes. The test expects two such events, each set to
		// false, and an empty list of analysis types.
		PlatformUI.getPreferenceStore().addPropertyChangeListener(events::add);
		assertTrue(EZWorkspace.getInstance().getRegisteredAnalysisTypes().isEmpty());
		assertEquals("one check per contributed analysis", 2, events.size());
		assertTrue(events.stream().allMatch(e -> "action".equals(e.getProperty()) && Boolean.FALSE.equals(e.getNewValue())));
	}
}
