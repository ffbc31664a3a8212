/*
 * Integration tests that drive real workspace projects through the Projects helper and check what
 * EZWorkspace and its EZProject models report. They cover registration as projects open, close and
 * are deleted, source lists that follow moves and removals, when the .prop serialization file is
 * written, how the instantiator is picked from natures and a property, and the shared-project
 * property helpers in the client Utils. Every test reads the same EZWorkspace singleton and uses
 * its own project names. Projects.field and Projects.call reach private listener state and
 * non-public model methods by reflection.
 */
package com.ez.workspace.tests;

import static com.ez.workspace.mu.client.Utils.buildOwnerPropertyName;
import static com.ez.workspace.mu.client.Utils.buildProjectInstantiator;
import static com.ez.workspace.mu.client.Utils.buildProjectSharedPropertyName;
import static com.ez.workspace.mu.client.Utils.buildServerIDPropertyName;
import static com.ez.workspace.mu.client.Utils.buildUpdateRithgsPropertyName;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ez.example.ExampleInitializer;
import com.ez.example.ExampleInstantiator;
import com.ez.example.ExampleNature;
import com.ez.example.ExampleProject;
import com.ez.example.ExampleProjectInfo;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.model.EZProxyIDSg;
import com.ez.workspace.model.EZProject;
import com.ez.workspace.model.EZProjectAdapter;
import com.ez.workspace.model.EZProjectInfo;
import com.ez.workspace.model.EZResourceChangeListener;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.Utils;
import com.ez.workspace.model.Utils.ProjectSavePermission;
import com.ez.workspace.model.segments.EZProjectIDSg;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ISaveContext;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * EZ projects in a real workspace: registry, save, shared-project properties and project helpers.
 */
@RunWith(HostRunner.class)
public class ProjectsTest {

	/**
	 * The same singleton that the static sources helper fetches, so both see one registry.
	 */
	private final EZWorkspace ws = EZWorkspace.getInstance();

	/**
	 * Returns the project-relative paths that the model lists under ExampleProject.SOURCE, such as
	 * "src/a.cbl". RestartTest polls the set returned here while it waits for the model to change.
	 */
	static Set<?> sources(IProject project) {
		return EZWorkspace.getInstance().getPrjModel(project).getInfo().getList(ExampleProject.SOURCE);
	}

	@Test
	public void registryFollowsProjectsOpenedClosedAndDeleted() throws Exception {
		// Expects the example initializer to have run exactly once, and expects the registry to
		// answer null rather than an empty array while no EZ project exists.
		assertEquals(1, ExampleInitializer.getRuns());
		assertNull(ws.getProjects());
		assertNull(ws.getProjectIDs());

		// A project without the example nature is made as well, so the test can check that
		// getProjID returns null for it.
		IProject plain = Projects.create("plain", new String[0]);
		IProject p = Projects.ez("reg", "src/a.cbl");
		assertNull(ws.getProjID(plain));
		EZProject model = ws.getPrjModel(p);
		assertTrue(model instanceof ExampleProject);
		assertEquals(Set.of("src/a.cbl"), sources(p));
		assertSame(model, ws.getProjects()[0]);
		// The project and ID arrays line up: the first ID resolves through getEzProject to the
		// same model as the first project.
		assertSame(model, ws.getProjectIDs()[0].getEzProject());
		IFile a = p.getFile("src/a.cbl");
		// The entity ID of a file carries an EZProxyIDSg whose proxy leads back to that IFile.
		EZEntityID id = ws.getModelEntityID(a);
		assertEquals(a, id.getSegment(EZProxyIDSg.class).getProxy().getResource());
		assertTrue(EZWorkspace.hasNature(p, ExampleNature.NATURE_ID));
		assertFalse(EZWorkspace.hasNature(plain, ExampleNature.NATURE_ID));

		// The file location is taken while the project is open, and the same File is checked after
		// close and after delete.
		File prop = EZProject.getSerializationFile(p);
		p.close(null);
		assertNull(ws.getProjID(p));
		// Closing unregisters the model, but without the owner property the .prop file is not
		// written.
		assertFalse("a client that is not the owner saves nothing", prop.exists());

		p.open(null);
		assertNotNull(ws.getProjID(p));
		// With the owner property set to "true", the next close writes the .prop file.
		Projects.property(p, buildOwnerPropertyName(p.getName()), true);
		p.close(null);
		assertTrue("the owner saves on close", prop.isFile());

		p.open(null);
		assertEquals(Set.of("src/a.cbl"), sources(p));
		// The file is removed before the delete, so the check that follows shows the delete itself
		// writes nothing.
		prop.delete();
		p.delete(false, true, null);
		assertNull(ws.getProjID(p));
		assertFalse("nothing is saved on delete", prop.exists());
	}

	@Test
	public void movesRenamesAndRemovalsReachTheModel() throws Exception {
		IProject p = Projects.ez("moves", "src/a.cbl", "src/c.cbl", "src/d.cbl");
		// A relative destination is resolved against the file's parent, so src/a.cbl becomes
		// src/b.cbl and the model renames its entry.
		p.getFile("src/a.cbl").move(new Path("b.cbl"), true, null);
		assertEquals(Set.of("src/b.cbl", "src/c.cbl", "src/d.cbl"), sources(p));
		Projects.mkdirs(p.getFolder("other"));
		// An absolute workspace path moves the file out of src into other; the test expects the
		// entry to leave the list, like the deleted src/c.cbl.
		p.getFile("src/b.cbl").move(new Path("/moves/other/b.cbl"), true, null);
		p.getFile("src/c.cbl").delete(true, null);
		assertEquals(Set.of("src/d.cbl"), sources(p));

		IProject reopened = Projects.ez("reopened", "a.cbl");
		// The content is changed before the close, and the reopened model is still expected to
		// list a.cbl once.
		Projects.file(reopened, "a.cbl", "changed");
		reopened.close(null);
		reopened.open(null);
		assertEquals("the reopened project's model", Set.of("a.cbl"), sources(reopened));
		reopened.getFile("a.cbl").move(new Path("b.cbl"), true, null);
		assertEquals(Set.of("b.cbl"), sources(reopened));
		// After the reopen and the later move, no delta may be left in the listener's ignore set.
		assertTrue("the opening's deltas are not kept past their event", ignoredChanges().isEmpty());
	}

	/**
	 * The deltas that the EZResourceChangeListener which Activator registered keeps to skip.
	 */
	private static Set<?> ignoredChanges() throws Exception {
		// Walks the workspace's internal notification manager, then its listener list, then each
		// entry's listener field, and returns the ignoreChanges set of the first
		// EZResourceChangeListener. These names are private fields of the Eclipse resources
		// implementation. If no such listener is found it throws an AssertionError.
		Object notifications = Projects.field(Workspace.class, "notificationManager", ResourcesPlugin.getWorkspace());
		Object listeners = Projects.field(notifications.getClass(), "listeners", notifications);
		for (Object entry : (Object[]) Projects.call(listeners, listeners.getClass(), "getListeners", new Class<?>[0])) {
			Object listener = Projects.field(entry.getClass(), "listener", entry);
			if (listener instanceof EZResourceChangeListener) {
				return (Set<?>) Projects.field(EZResourceChangeListener.class, "ignoreChanges", listener);
			}
		}
		throw new AssertionError("no EZResourceChangeListener is registered");
	}

	@Test
	public void savesKeepInfoUnlessSharedAndNotOwner() throws Exception {
		IProject p = Projects.ez("saved", "a.cbl");
		File prop = EZProject.getSerializationFile(p);
		IWorkspace workspace = ResourcesPlugin.getWorkspace();

		workspace.save(true, null);
		// delete() returns true only if the file existed, so each assertion checks that the save
		// wrote the file and also clears it for the next kind of save.
		assertTrue(prop.delete());
		((Workspace) workspace).getSaveManager().save(ISaveContext.SNAPSHOT, null, null);
		assertTrue("snapshot", prop.delete());
		((Workspace) workspace).getSaveManager().save(ISaveContext.PROJECT_SAVE, (Project) p, null);
		assertTrue("project save", prop.delete());

		// With the shared property set and no owner property, a full save writes nothing; once the
		// owner property is added, a full save writes the file again.
		Projects.property(p, buildProjectSharedPropertyName(p.getName()), true);
		workspace.save(true, null);
		assertFalse("shared, not the owner", prop.exists());
		Projects.property(p, buildOwnerPropertyName(p.getName()), true);
		workspace.save(true, null);
		assertTrue("shared, owner", prop.exists());
	}

	@Test
	public void instantiatorIsChosenFromNaturesAndProperty() throws Exception {
		IProject both = Projects.create("both", new String[0]);
		IProjectDescription description = both.getDescription();
		// With both natures present, the test expects OtherNature's instantiator to win.
		description.setNatureIds(new String[] { ExampleNature.NATURE_ID, OtherNature.NATURE_ID });
		both.setDescription(description, null);
		assertEquals(OtherNature.Instantiator.class, ws.getInstantiator(both).getClass());
		// The instantiator property holds a class name and overrides the choice made from the
		// natures; a project with no EZ nature gets null.
		Projects.property(both, buildProjectInstantiator("both"), ExampleInstantiator.class.getName());
		assertEquals(ExampleInstantiator.class.getName(), com.ez.workspace.mu.client.Utils.getProjectInstantiator(both));
		assertEquals(ExampleInstantiator.class, ws.getInstantiator(both).getClass());
		assertNull(ws.getInstantiator(Projects.create("none", new String[0])));

		// Adding the two natures put a single command in the build spec.
		ICommand[] spec = both.getDescription().getBuildSpec();
		assertEquals("the builder is added once", 1, spec.length);
		description = both.getDescription();
		description.setNatureIds(new String[] { OtherNature.NATURE_ID });
		both.setDescription(description, null);
		// With only OtherNature left, the build spec is empty, so removeBuilder finds nothing to
		// remove and returns false.
		assertEquals(0, both.getDescription().getBuildSpec().length);
		assertFalse(Utils.removeBuilder(both, ExampleNature.BUILDER_ID));
	}

	@Test
	public void sharingPropertiesOfProjects() throws Exception {
		IProject local = Projects.ez("local", "a.cbl");
		IProject s1 = Projects.ez("s1", "a.cbl");
		IProject s2 = Projects.ez("s2", "a.cbl");
		IProject legacy = Projects.ez("legacy", "a.cbl");
		Projects.property(s1, buildProjectSharedPropertyName("s1"), true);
		Projects.property(s2, buildProjectSharedPropertyName("s2"), true);
		Projects.property(s1, buildServerIDPropertyName("s1"), "127.0.0.1");
		Projects.property(s2, buildServerIDPropertyName("s2"), "127.0.0.1");
		// This project gets only a legacy-named shared property, with its own qualifier, and
		// isProjectShared is expected to accept it.
		Projects.property(legacy, new QualifiedName("EZSource4SAPClient", "legacy_isShared"), true);

		assertFalse(com.ez.workspace.mu.client.Utils.isProjectShared(local));
		assertTrue(com.ez.workspace.mu.client.Utils.isProjectShared(s1));
		assertTrue(com.ez.workspace.mu.client.Utils.isProjectShared(legacy));
		assertFalse(com.ez.workspace.mu.client.Utils.isOwner(s1));
		Projects.property(s1, buildOwnerPropertyName("s1"), true);
		assertTrue(com.ez.workspace.mu.client.Utils.isOwner(s1));

		// The update-rights flag is set on shared projects only: s2 gains it, local does not, and
		// s1 stores it as the string "true".
		com.ez.workspace.mu.client.Utils.setUpdateRightsAllSharedProjects(true);
		assertTrue(com.ez.workspace.mu.client.Utils.hasUpdateRights(s2));
		assertFalse(com.ez.workspace.mu.client.Utils.hasUpdateRights(local));
		assertEquals("true", s1.getPersistentProperty(buildUpdateRithgsPropertyName("s1")));

		IFile f1 = s1.getFile("a.cbl");
		// readyToAnalyse needs every element to belong to a shared project on the same server ID.
		// Adding the unshared local, or moving s2 to another server ID, makes it false.
		assertTrue(com.ez.workspace.mu.client.Utils.readyToAnalyse(List.of(f1, s2)));
		assertFalse(com.ez.workspace.mu.client.Utils.readyToAnalyse(List.of(f1, local)));
		Projects.property(s2, buildServerIDPropertyName("s2"), "127.0.0.2");
		assertFalse("another server", com.ez.workspace.mu.client.Utils.readyToAnalyse(List.of(s1, s2)));
		// readyToAnalyseOneProj accepts a file and its own project together, and an element that
		// is not a resource doesn't change the answer; elements from s1 and s2 give false.
		assertTrue(com.ez.workspace.mu.client.Utils.readyToAnalyseOneProj(List.of(f1, s1, "not a resource")));
		assertFalse(com.ez.workspace.mu.client.Utils.readyToAnalyseOneProj(List.of(f1, s2)));

		// scopeShared takes entity IDs; a project ID and a project's model entity ID both count,
		// and one unshared project gives false.
		assertTrue(com.ez.workspace.mu.client.Utils.scopeShared(List.of(ws.getProjID(s1), ws.getModelEntityID(s2))));
		assertFalse(com.ez.workspace.mu.client.Utils.scopeShared(List.of(ws.getProjID(s1), ws.getProjID(local))));

		// An unshared project and a shared project owned by this client both get
		// PROJECT_WITH_SAVE_ACTION; shared without ownership gives PROJECT_NOT_OWNER, and a closed
		// project gives PROJECT_CLOSED.
		assertEquals(ProjectSavePermission.PROJECT_WITH_SAVE_ACTION, Utils.verifyServerPermission(local.getFile("a.cbl")));
		assertEquals(ProjectSavePermission.PROJECT_WITH_SAVE_ACTION, Utils.verifyServerPermission(f1));
		assertEquals(ProjectSavePermission.PROJECT_NOT_OWNER, Utils.verifyServerPermission(s2));
		s2.close(null);
		assertEquals(ProjectSavePermission.PROJECT_CLOSED, Utils.verifyServerPermission(s2));
		// Once s2 is closed it can't be read, so the whole list is not ready.
		assertFalse("a project that cannot be read", com.ez.workspace.mu.client.Utils.readyToAnalyse(List.of(local, s2, local.getFile("a.cbl"))));
	}

	@Test
	public void projectHelpersAndInfoLists() throws Exception {
		IProject p = Projects.ez("helpers", "src/A.cbl", "src/deep/x.cbl", "doc/.hidden/B.cbl", "readme.txt");
		EZProject model = ws.getPrjModel(p);
		// Root folders are the project's top-level folders; top-level files such as readme.txt are
		// not included.
		assertTrue(model.getRootFolders().containsAll(Set.of(p.getFolder("src"), p.getFolder("doc"))));
		assertFalse(model.getRootFolders().contains(p.getFile("readme.txt")));
		// With "src" in the set the answer is null. With an empty set the answer is only the two
		// .cbl files under src: readme.txt and the file under the dot folder are left out.
		assertNull(model.getResources(null, null, new HashSet<>(Set.of("src"))));
		assertEquals(Set.of(p.getFile("src/A.cbl"), p.getFile("src/deep/x.cbl")), model.getResources(null, null, new HashSet<>()));
		// The private getResources(String[]) maps each path to a member in the same order, with
		// null for a path that doesn't exist.
		assertArrayEquals(new IResource[] { p.getFile("readme.txt"), null },
				(IResource[]) Projects.call(model, EZProject.class, "getResources", new Class<?>[] { String[].class },
						(Object) new String[] { "readme.txt", "missing.txt" }));

		// Name lookup ignores case, so "a.CBL" finds src/A.cbl.
		assertEquals(p.getFile("src/A.cbl"), model.getResource("a.CBL", ExampleProject.SOURCE));
		assertNull("dot folders are skipped", model.getResource("b.cbl", ExampleProject.SOURCE));
		// After the file is marked derived, the same lookup returns null.
		p.getFile("src/A.cbl").setDerived(true, null);
		assertNull("derived resources are skipped", model.getResource("a.cbl", ExampleProject.SOURCE));

		// listContainsPath compares against entries in OS-string form. With true, a path below an
		// entry matches (a/b/c under a/b); with false, only an exact match counts. a/bc does not
		// match a/b, so the match goes by segment, not by string prefix.
		Class<?>[] types = { Set.class, IPath.class, boolean.class };
		Set<String> set = Set.of(new Path("a/b").toOSString());
		assertEquals(true, Projects.call(model, EZProject.class, "listContainsPath", types, set, new Path("a/b/c"), true));
		assertEquals(false, Projects.call(model, EZProject.class, "listContainsPath", types, set, new Path("a/b/c"), false));
		assertEquals(false, Projects.call(model, EZProject.class, "listContainsPath", types, set, new Path("a/bc"), true));
		assertEquals(true, Projects.call(model, EZProject.class, "listContainsPath", types, set, new Path("a/b"), false));

		// The serialization file is ".prop" in the project's location; a project that does not
		// exist in the workspace gives null.
		assertEquals(p.getLocation().append(".prop").toFile(), EZProject.getSerializationFile(p));
		assertNull(EZProject.getSerializationFile(ResourcesPlugin.getWorkspace().getRoot().getProject("absent")));

		assertSame(ResourcesPlugin.getWorkspace(), ws.getAdapter(IWorkspace.class));
		// EZProjectAdapter.inst is one shared instance whose prj field is set directly; it then
		// adapts to that project's model.
		EZProjectAdapter.inst.prj = p;
		assertSame(model, EZProjectAdapter.inst.getAdapter(EZProject.class));

		EZProjectInfo info = new ExampleProjectInfo("info");
		assertTrue(info.isEmpty());
		// Kind 7 is unknown to ExampleProjectInfo, so the folder is dropped and the list for 7
		// stays null.
		info.addFolder("x", 7);
		assertNull("an unknown kind is ignored", info.getList(7));
		info.addAll(new HashSet<>(Arrays.asList("a", "b")), ExampleProject.SOURCE);
		info.renameFolder("a", "c", ExampleProject.SOURCE);
		// Renaming a missing entry ("zz") adds nothing, so after the rename of "a" and the removal
		// of "b" only "c" remains.
		info.renameFolder("zz", "d", ExampleProject.SOURCE);
		info.removeFolder("b", ExampleProject.SOURCE);
		assertEquals(Set.of("c"), info.getList(ExampleProject.SOURCE));
		Set<?> old = info.getList(ExampleProject.SOURCE);
		// clean empties the info, but the set taken before it still holds "c", so clean does not
		// empty the sets it handed out.
		info.clean();
		assertTrue(info.isEmpty());
		assertEquals(Set.of("c"), old);
	}
}
