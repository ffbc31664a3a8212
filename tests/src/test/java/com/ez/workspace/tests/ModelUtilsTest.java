/*
 * Checks the model utilities in a running host. writeModel must serialize an object to a file and
 * leave the file alone while another process locks it. The test also covers removeExtension on
 * strings and Paths, the ProxyRegistry size limit, and EZProject default images compared with the
 * workbench's shared images.
 */
package com.ez.workspace.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ez.internal.id.EZEntityID;
import com.ez.workspace.model.EZProject;
import com.ez.workspace.model.ProxyRegistry;
import com.ez.workspace.model.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The model utilities: locked model writes, extensions, the proxy registry and default images.
 */
@RunWith(HostRunner.class)
public class ModelUtilsTest {

	@Test
	public void writeModelKeepsTheOldModelWhileAnotherProcessHoldsTheLock() throws Exception {
		File file = Files.createTempFile("model", ".ser").toFile();
		Utils.writeModel(new ArrayList<>(List.of("a", "b")), file);
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			assertEquals(List.of("a", "b"), in.readObject());
		}

		// A Python child process takes an exclusive lockf lock on the file, prints locked, and
		// holds the lock for 30 seconds.
		Process holder = new ProcessBuilder("python3", "-c", "import fcntl, sys, time\n"
				+ "f = open(sys.argv[1], 'r+')\nfcntl.lockf(f, fcntl.LOCK_EX)\nprint('locked', flush=True)\ntime.sleep(30)", file.getPath())
				.start();
		try {
			// Reading that line first ensures the lock is held before writeModel runs.
			assertEquals("locked", new BufferedReader(new InputStreamReader(holder.getInputStream())).readLine());
			LogRecords warnings = LogRecords.of(Utils.class);
			// This write is expected to log a lock warning and leave the earlier list in the file.
			Utils.writeModel(new ArrayList<>(List.of("c")), file);
			warnings.close();
			assertTrue(warnings.records.get(0).getMessage().contains("locked by other process"));
		} finally {
			// Ending the child process releases its lock.
			holder.destroy();
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			assertEquals(List.of("a", "b"), in.readObject());
		}
	}

	@Test
	public void extensionsAreRemoved() {
		// Only the last extension of the name is removed, and a dot in a folder name is left
		// alone.
		assertEquals("dir/a.b", Utils.removeExtension("dir/a.b.cbl"));
		assertEquals("dir.x/noext", Utils.removeExtension("dir.x/noext"));
		assertEquals(new Path("/p/a.b"), Utils.removeExtension(new Path("/p/a.b.cbl")));
		assertEquals(new Path("/p/noext"), Utils.removeExtension(new Path("/p/noext")));
	}

	@Test
	public void proxyRegistryIsClearedPastAHundredEntries() {
		ProxyRegistry registry = new ProxyRegistry();
		EZEntityID id = new EZEntityID();
		// All 101 entries, 0 to 100, are kept. The next put clears the earlier entries, so only
		// the newest one is left.
		for (int i = 0; i <= 100; i++) {
			registry.put(new Path("/p/" + i), id);
		}
		assertSame(id, registry.get(new Path("/p/0")));
		registry.put(new Path("/p/last"), id);
		assertNull(registry.get(new Path("/p/0")));
		assertNotNull(registry.get(new Path("/p/last")));
		assertSame(id, registry.remove(new Path("/p/last")));
	}

	@Test
	public void defaultImagesComeFromTheWorkbench() throws Exception {
		IProject p = Projects.ez("images", "src/a.cbl");
		// A closed project must get the closed-project image, not the open one.
		IProject closed = Projects.ez("closed");
		closed.close(null);
		Object[][] expected = { { p.getFile("src/a.cbl"), ISharedImages.IMG_OBJ_FILE }, { p.getFolder("src"), ISharedImages.IMG_OBJ_FOLDER },
				{ p, ISharedImages.IMG_OBJ_PROJECT }, { closed, ISharedImages.IMG_OBJ_PROJECT_CLOSED } };
		Display.getDefault().syncExec(() -> {
			for (Object[] pair : expected) {
				Image image = PlatformUI.getWorkbench().getSharedImages().getImage((String) pair[1]);
				assertSame(pair[1].toString(), image, EZProject.getDefaultImage((org.eclipse.core.resources.IResource) pair[0]));
			}
			// The workspace root is none of the four kinds above and has no default image.
			assertNull(EZProject.getDefaultImage(p.getWorkspace().getRoot()));
		});
	}
}
