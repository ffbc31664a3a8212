/*
 * Shows ExecExportStatus boxes on the UI thread and clicks them through Workbench, as a user
 * would, then checks whether the exported file was opened. Each exported file is a shell script
 * that touches a .opened file beside it, so opening it leaves a mark that opened polls for.
 */
package com.ez.workspace.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ez.workspace.analysis.graph.ExecExportStatus;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The message box after an export, answered with the mouse as a user would. The exported
 * "files" are scripts, so that opening one with Program.launch leaves a mark.
 */
@RunWith(HostRunner.class)
public class ExportStatusTest {

	/**
	 * Shows the box on the UI thread and clicks its button row at the given fraction of its width.
	 */
	private static void showAndClick(ExecExportStatus status, double across) throws Exception {
		// Takes the list of windows before the box appears, so Workbench.click can tell the new
		// window apart.
		List<String> before = Workbench.xWindows();
		Display.getDefault().asyncExec(status);
		AtomicBoolean closed = new AtomicBoolean();
		Display.getDefault().asyncExec(() -> closed.set(true));
		Workbench.click(before, across);
		// Waits up to ten seconds, 100 checks 100 ms apart, for the runnable queued after the box
		// to run.
		for (int i = 0; i < 100 && !closed.get(); i++) {
			Thread.sleep(100);
		}
		if (!closed.get()) {
			// Escape dismisses a box that the click missed, so it does not stay up for the next
			// check.
			new ProcessBuilder("xdotool", "key", "Escape").start().waitFor();
			fail("the click missed the box");
		}
	}

	private static File exported(File dir, String name) throws Exception {
		File script = new File(dir, name + ".sh");
		Files.writeString(script.toPath(), "#!/bin/sh\ntouch " + new File(dir, name + ".opened") + "\n");
		// Owner read, write and execute, so the script can run when the export is opened.
		Files.setPosixFilePermissions(script.toPath(), PosixFilePermissions.fromString("rwx------"));
		return script;
	}

	private static boolean opened(File dir, String name) throws InterruptedException {
		File mark = new File(dir, name + ".opened");
		// Waits up to three seconds for the mark to appear, so a false result means nothing was
		// opened within that time.
		for (int i = 0; i < 30 && !mark.exists(); i++) {
			Thread.sleep(100);
		}
		return mark.exists();
	}

	@Test
	public void exportBoxesOpenTheExportOnYes() throws Exception {
		File dir = Files.createTempDirectory("export").toFile();
		ExecExportStatus completed = new ExecExportStatus();
		assertEquals(100, completed.title.length());
		assertTrue(completed.title.startsWith("Export "));
		completed.exportStatus = true;
		completed.exportFile = exported(dir, "graph").getPath();
		// A quarter of the way across the row is No and three quarters is Yes, as the asserts that
		// follow show.
		showAndClick(completed, 0.25);
		assertFalse("No", opened(dir, "graph"));
		showAndClick(completed, 0.75);
		assertTrue("Yes", opened(dir, "graph"));

		ExecExportStatus finished = new ExecExportStatus();
		finished.exportStatus = true;
		// With openFileOnExportOk false the box has only one button, so the click goes to the
		// middle.
		finished.openFileOnExportOk = false;
		finished.exportFile = exported(dir, "report").getPath();
		showAndClick(finished, 0.5);
		assertFalse("OK only", opened(dir, "report"));

		ExecExportStatus failed = new ExecExportStatus();
		// exportStatus is left unset, so the export counts as failed and neither file may be
		// opened.
		failed.exportFileList = List.of(exported(dir, "part1").getPath(), exported(dir, "part2").getPath());
		showAndClick(failed, 0.5);
		assertFalse("a failed export: OK only", opened(dir, "part1") || opened(dir, "part2"));
	}
}
