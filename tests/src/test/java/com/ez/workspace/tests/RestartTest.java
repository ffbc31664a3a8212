package com.ez.workspace.tests;

import static org.junit.Assert.assertEquals;

import com.ez.workspace.Activator;

import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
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
		Projects.ez("replay", "a.cbl");
		ResourcesPlugin.getWorkspace().save(true, null);
	}

	@Test
	public void b_changesMadeWhileThePluginWasStoppedAreReplayedAtStart() throws Exception {
		Bundle bundle = Platform.getBundle(Activator.PLUGIN_ID);
		assertEquals(Bundle.STARTING, bundle.getState());
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("replay");
		p.getFile("a.cbl").move(new Path("b.cbl"), true, null);
		assertEquals(Bundle.STARTING, bundle.getState());

		Set<?> sources = ProjectsTest.sources(p);
		for (int i = 0; i < 100 && !sources.contains("b.cbl"); i++) {
			Thread.sleep(50);
		}
		assertEquals(Set.of("b.cbl"), sources);
	}
}
