/*
 * Checks how EZChangingManager tracks dirty statuses as the workspace changes: edits, moves and
 * deletes of files, built and cleaned notifications, real incremental and clean builds,
 * ChangingPropBuilder over a hand-made status map, and Utils.mustBuild over live resource deltas.
 * Every test goes through the one manager that getManager returns, so each test makes its own
 * project to keep statuses apart. Auto-build is switched off once for the class, so a project's
 * builder runs only when a test calls build. Listener events arrive on another thread, so
 * Collector gathers them and tests poll it instead of reading it at once.
 */
package com.ez.workspace.tests;

import static com.ez.workspace.change.DirtyStatus.BUILT_REQUIRE_REFRESH;
import static com.ez.workspace.change.DirtyStatus.CLEAN_OR_NO_MODEL;
import static com.ez.workspace.change.DirtyStatus.DELETED_RESOURCE;
import static com.ez.workspace.change.DirtyStatus.NONE;
import static com.ez.workspace.change.DirtyStatus.RESOURCE_MODIFIED_REQUIRE_BUILD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ez.example.ExampleBuilder;
import com.ez.workspace.change.DirtyStatus;
import com.ez.workspace.change.EZChangingManager;
import com.ez.workspace.change.EZResourceModifiedEvent;
import com.ez.workspace.change.IEZResourceChangedListener;
import com.ez.workspace.change.ResourceChangeListener;
import com.ez.workspace.change.persist.ChangingPropBuilder;
import com.ez.workspace.model.Utils;
import com.ez.workspace.state.AnnotationEvent;
import com.ez.workspace.state.EventType;
import com.ez.workspace.state.StateManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Change tracking, and the model utilities' delta rules, through the plug-in as Activator wires it.
 */
@RunWith(HostRunner.class)
public class ChangeTrackingTest {

	/**
	 * A single shared instance: a listener that a test registers stays registered until that test
	 * removes it, which is why the first test unregisters its own at the end.
	 */
	private final EZChangingManager manager = EZChangingManager.getManager();

	/**
	 * Collects the events it receives, with the thread that delivered them.
	 */
	static class Collector implements IEZResourceChangedListener {
		/**
		 * Synchronized lists, because resourceModified runs on the notifying thread while the test
		 * thread reads them.
		 */
		final List<EZResourceModifiedEvent> events = Collections.synchronizedList(new ArrayList<>());

		final List<String> threads = Collections.synchronizedList(new ArrayList<>());

		@Override
		public void resourceModified(EZResourceModifiedEvent e) {
			threads.add(Thread.currentThread().getName());
			events.add(e);
		}

		/**
		 * Polls up to 100 times, 20 ms apart, so for about two seconds, for an event that has both
		 * this resource and this status. False means none arrived in time.
		 */
		boolean got(IResource resource, DirtyStatus type) throws InterruptedException {
			for (int i = 0; i < 100; i++) {
				// A synchronized list does not lock its own iterator, so the list is held while it
				// is scanned; otherwise an add from the notifying thread could break the loop.
				synchronized (events) {
					for (EZResourceModifiedEvent e : events) {
						if (e.getResource().equals(resource) && e.getType() == type) {
							return true;
						}
					}
				}
				Thread.sleep(20);
			}
			return false;
		}
	}

	/** Builds only when a test asks, as the product's users do with auto-build off. */
	@BeforeClass
	public static void manualBuilds() throws Exception {
		// getDescription hands back a copy, so the change only takes effect once it is passed to
		// setDescription.
		IWorkspaceDescription description = ResourcesPlugin.getWorkspace().getDescription();
		description.setAutoBuilding(false);
		ResourcesPlugin.getWorkspace().setDescription(description);
	}

	@Test
	public void editsMarkTheResourceAndItsAncestorsForListeners() throws Exception {
		IProject p = Projects.ez("edits", "src/a.cbl", "src/b.cbl");
		Collector collector = new Collector();
		Collector removed = new Collector();
		// Registered first and throws on every event; the collector registered after it must still
		// get its events.
		IEZResourceChangedListener failing = e -> {
			throw new IllegalStateException("a failing listener");
		};
		manager.registerEZResourceModifiedListener(failing);
		manager.registerEZResourceModifiedListener(collector);
		manager.registerEZResourceModifiedListener(removed);
		// Added and removed again, so its list has to stay empty.
		manager.unregisterEZResourceModifiedListener(removed);

		IFile a = Projects.file(p, "src/a.cbl", "changed");
		// The edit marks the file, its folder and the project alike.
		for (IResource r : new IResource[] { a, a.getParent(), p }) {
			assertEquals(RESOURCE_MODIFIED_REQUIRE_BUILD, manager.checkDirtyTypes4Resource(r));
		}
		assertTrue(collector.got(a, RESOURCE_MODIFIED_REQUIRE_BUILD));
		// Events reach listeners only on the manager's notify thread, never on the thread that
		// wrote the file.
		assertTrue(collector.threads.stream().allMatch("EZModify-NotifyThread"::equals));
		assertTrue(removed.events.isEmpty());

		IFile b = p.getFile("src/b.cbl");
		int before = collector.events.size();
		// b's status is read before a marker change and a charset change, and must be the same
		// after them.
		DirtyStatus status = manager.checkDirtyTypes4Resource(b);
		IMarker marker = b.createMarker(IMarker.PROBLEM);
		b.setCharset("UTF-16", null);
		assertEquals(status, manager.checkDirtyTypes4Resource(b));
		Projects.file(p, "src/c.cbl", "new");
		// A new file asks for no build by its own status, yet listeners are still told it needs
		// one.
		assertEquals(CLEAN_OR_NO_MODEL, manager.checkDirtyTypes4Resource(p.getFile("src/c.cbl")));
		assertTrue(collector.got(p.getFile("src/c.cbl"), RESOURCE_MODIFIED_REQUIRE_BUILD));
		// Only events since before are checked, so events from earlier steps don't count.
		assertTrue("marker and encoding changes reach no listener", collector.events.subList(before, collector.events.size())
				.stream().noneMatch(e -> e.getResource().equals(b)));
		marker.delete();

		// The path is relative, so the file stays in src under the name a2.cbl. The new name keeps
		// the require-build status, and the old name is reported deleted.
		a.move(new Path("a2.cbl"), true, null);
		IFile a2 = p.getFile("src/a2.cbl");
		assertEquals(RESOURCE_MODIFIED_REQUIRE_BUILD, manager.checkDirtyTypes4Resource(a2));
		assertTrue(collector.got(a, DELETED_RESOURCE));

		a2.delete(true, null);
		p.getFile("src/c.cbl").delete(true, null);
		b.delete(true, null);
		assertTrue(collector.got(a2, DELETED_RESOURCE));
		// With every file in src deleted, the folder has nothing tracked under it and reads null.
		assertNull("no tracked child is left", manager.checkDirtyTypes4Resource(a.getParent()));
		manager.unregisterEZResourceModifiedListener(failing);
		manager.unregisterEZResourceModifiedListener(collector);
	}

	@Test
	public void movedHalvesArePairedByTheirPaths() throws Exception {
		// c is then reported built and d is edited, so the two have different statuses before they
		// move.
		IProject p = Projects.create("pairs", new String[0], "dir/x.cbl", "dir/y.cbl", "c.cbl", "d.cbl");
		IFile c = p.getFile("c.cbl");
		IFile d = p.getFile("d.cbl");
		manager.notifyBuiltResources(List.of(c));
		Projects.file(p, "d.cbl", "changed");
		c.createMarker(IMarker.PROBLEM);
		d.createMarker(IMarker.PROBLEM);
		// the new names come first in the delta, and in another order than the old ones
		ResourcesPlugin.getWorkspace().run((IWorkspaceRunnable) monitor -> {
			d.move(new Path("a.cbl"), true, null);
			c.move(new Path("b.cbl"), true, null);
		}, null);
		// a.cbl came from the edited d; b.cbl came from the built c and keeps its null status.
		assertEquals("each takes the status of its own old half", Arrays.asList(RESOURCE_MODIFIED_REQUIRE_BUILD, null),
				Stream.of("a.cbl", "b.cbl").map(n -> manager.checkDirtyTypes4Resource(p.getFile(n))).toList());

		// Moving the folder also moves x and y. Afterwards the listener's lists of pending halves,
		// read by reflection, must be empty.
		p.getFolder("dir").move(new Path("moved"), true, null);
		Object listener = Projects.field(EZChangingManager.class, "resourceChangeListener", manager);
		for (String halves : new String[] { "movedRenamedOld", "movedRenamedNew" }) {
			assertTrue("no half is left waiting", ((Collection<?>) Projects.field(ResourceChangeListener.class, halves, listener)).isEmpty());
		}
	}

	@Test
	public void dirtyTreeUnderADeletedFolderIsDroppedWhole() throws Exception {
		IProject p = Projects.create("broken", new String[0]);
		// The map holds a project at NONE, a deleted folder, a dirty file under that folder, and
		// ten dirty top-level files. It is a HashMap copy because the test expects buildFromMap to
		// empty this map and to leave its result empty, and Map.of is immutable.
		Map<IResource, DirtyStatus> statuses = new HashMap<>(Map.of(p, NONE, p.getFolder("gone"), DELETED_RESOURCE,
				p.getFile("gone/sub/x.cbl"), RESOURCE_MODIFIED_REQUIRE_BUILD));
		for (int i = 0; i < 10; i++) {
			statuses.put(p.getFile("f" + i + ".cbl"), RESOURCE_MODIFIED_REQUIRE_BUILD);
		}
		ChangingPropBuilder builder = new ChangingPropBuilder(p, statuses);
		builder.buildFromMap();
		assertTrue(builder.getResult().isEmpty());
		assertTrue(statuses.isEmpty());
	}

	@Test
	public void buildsAndCleansUpdateStatusesAndEmptyFolders() throws Exception {
		IProject p = Projects.ez("builds", "src/a.cbl", "doc/b.cbl");
		IFile a = Projects.file(p, "src/a.cbl", "changed");
		IFile b = Projects.file(p, "doc/b.cbl", "changed");
		// ExampleBuilder counts its runs. One incremental build adds one, and after it none of a,
		// b, src or the project reports a status.
		int builds = ExampleBuilder.getBuilds();
		p.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		assertEquals(builds + 1, ExampleBuilder.getBuilds());
		assertEquals(Map.of(), manager.checkDirtyTypes4Resources(List.of(a, b, a.getParent(), p)));

		// A new file under .settings is a change, yet the next incremental build leaves the count
		// unchanged.
		Projects.file(p, ".settings/x.txt", "settings");
		p.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		assertEquals("a change under a dot folder needs no build", builds + 1, ExampleBuilder.getBuilds());

		List<AnnotationEvent> annotations = new ArrayList<>();
		Consumer<AnnotationEvent> receiver = annotations::add;
		// The receiver is registered only around the clean build, which must send exactly one
		// annotation event naming the project.
		StateManager.getInstance().register(receiver);
		p.build(IncrementalProjectBuilder.CLEAN_BUILD, null);
		StateManager.getInstance().unregister(receiver);
		// After a clean build the project reads CLEAN_OR_NO_MODEL rather than null.
		assertEquals(CLEAN_OR_NO_MODEL, manager.checkDirtyTypes4Resource(p));
		assertEquals(1, annotations.size());
		assertEquals(EventType.ANNOTATION_EVENT_TYPE, annotations.get(0).getEvType());
		assertSame(p, annotations.get(0).getProjectFromClean());
	}

	@Test
	public void bakAndDotFilesNeverKeepAFolderDirty() throws Exception {
		// f holds only a .bak file and a dot file; g holds a plain file.
		IProject plain = Projects.create("plain", new String[0], "f/x.bak", "f/.y", "g/z.txt");
		IResource f = plain.getFolder("f");
		assertEquals(CLEAN_OR_NO_MODEL, manager.checkDirtyTypes4Resource(f));
		manager.notifyBuiltResources(List.of(plain.getFile("g/z.txt")));
		// Once g/z.txt is reported built, f reads null even though x.bak under it still reads
		// CLEAN_OR_NO_MODEL, so such files do not count toward their folder.
		assertNull(manager.checkDirtyTypes4Resource(f));
		assertEquals(CLEAN_OR_NO_MODEL, manager.checkDirtyTypes4Resource(plain.getFile("f/x.bak")));
		assertNull("the file that was built", manager.checkDirtyTypes4Resource(plain.getFile("g/z.txt")));
		// Null input gives a null status and an empty map, and a null built list throws nothing.
		assertNull(manager.checkDirtyTypes4Resource(null));
		assertEquals(Map.of(), manager.checkDirtyTypes4Resources(null));
		manager.notifyBuiltResources(null);
	}

	@Test
	public void ancestorsFollowTheStatusesOfTheirChildren() throws Exception {
		IProject p = Projects.create("chain", new String[0], "A/x.cbl", "A/y.cbl");
		IFile x = p.getFile("A/x.cbl");
		IFile y = p.getFile("A/y.cbl");
		// Both files are cleaned, then x is built. x reads null, while A and the project stay
		// CLEAN_OR_NO_MODEL because y still does.
		manager.notifyCleanedResources(List.of(x, y));
		manager.notifyBuiltResources(List.of(x));
		assertEquals("A still holds y", Arrays.asList(null, CLEAN_OR_NO_MODEL, CLEAN_OR_NO_MODEL, CLEAN_OR_NO_MODEL),
				Stream.of(x, y, y.getParent(), p).map(manager::checkDirtyTypes4Resource).toList());
		// An edit to y raises y, A and the project to RESOURCE_MODIFIED_REQUIRE_BUILD.
		Projects.file(p, "A/y.cbl", "changed");
		assertEquals(Collections.nCopies(3, RESOURCE_MODIFIED_REQUIRE_BUILD),
				Stream.of(y, y.getParent(), p).map(manager::checkDirtyTypes4Resource).toList());
	}

	@Test
	public void mustBuildOnRealDeltas() throws Exception {
		IProject p = Projects.ez("deltas", "src/a.cbl");
		List<Boolean> answers = new ArrayList<>();
		// Records the mustBuild answer for each POST_CHANGE delta, in the order the operations
		// below fire them.
		IResourceChangeListener listener = event -> answers.add(Utils.mustBuild(event.getDelta()));
		ResourcesPlugin.getWorkspace().addResourceChangeListener(listener, IResourceChangeEvent.POST_CHANGE);
		try {
			Projects.file(p, "src/a.cbl", "content");
			// Only the encoding changes here, and that must not call for a build.
			p.getFile("src/a.cbl").setCharset("UTF-16", null);
			Projects.file(p, ".hidden/x.cbl", "dot folder");
			Projects.file(p, ".prop", "info");
			p.getFile("src/a.cbl").move(new Path("b.cbl"), true, null);
		} finally {
			// Removed in finally so that, if a step fails, it does not go on collecting deltas
			// from later tests.
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(listener);
		}
		// content; encoding only; the dot folder, then its file; .prop; the move
		assertEquals(List.of(true, false, false, false, false, true), answers);
	}
}
