package com.ez.workspace.tests;

import com.ez.workspace.change.EZChangingManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.osgi.service.application.ApplicationDescriptor;

/**
 * The workbench the UI tests run in: an application with the IDE's resource perspective, run on a
 * thread of its own.
 */
public class Workbench implements IApplication {

	@Override
	public Object start(IApplicationContext context) throws Exception {
		// createAndRunWorkbench blocks until the workbench closes; only then is the display
		// disposed.
		Display display = PlatformUI.createDisplay();
		PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
			@Override
			public String getInitialWindowPerspectiveId() {
				return "org.eclipse.ui.resourcePerspective";
			}
		});
		display.dispose();
		return EXIT_OK;
	}

	@Override
	public void stop() {
	}

	/**
	 * Launches the workbench and waits until its window is open.
	 */
	public static void open() throws Exception {
		BundleContext context = FrameworkUtil.getBundle(Workbench.class).getBundleContext();
		ServiceReference<ApplicationDescriptor> ref = context
				.getServiceReferences(ApplicationDescriptor.class, "(service.pid=com.ez.workspace.tests.workbench)").iterator().next();
		context.getService(ref).launch(null);
		long end = System.currentTimeMillis() + 60_000;
		while (!(PlatformUI.isWorkbenchRunning() && windows() > 0)) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("the workbench did not open");
			}
			Thread.sleep(100);
		}
	}

	private static int windows() {
		int[] count = new int[1];
		// The window count is read on the UI thread; the one-element array carries the result out
		// of the lambda.
		Display.getDefault().syncExec(() -> count[0] = PlatformUI.getWorkbench().getWorkbenchWindowCount());
		return count[0];
	}

	/**
	 * Waits until com.ez.workspace has set up its workspace hooks, which it does on its STARTED
	 * event, after start; the change manager registers its listener once it has read the .dirty files.
	 */
	public static void awaitPlugin() throws Exception {
		// This polls for up to 200 × 50 ms = 10 s and returns without error if the hooks never
		// appear.
		for (int i = 0; i < 200; i++) {
			Object manager = Projects.field(EZChangingManager.class, "singleton", null);
			if (manager != null && Projects.field(EZChangingManager.class, "resourceChangeListener", manager) != null) {
				return;
			}
			Thread.sleep(50);
		}
	}

	/**
	 * Waits for a dialog whose title starts with the given text, answers it with the button of
	 * the given label (or closes it when that is null), as a user would.
	 *
	 * @return the texts of the dialog's labels, or null when no such dialog opened
	 */
	public static String answer(String title, String button) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			// The texts are rebuilt on every attempt, so only the answered dialog's labels are
			// returned.
			StringBuilder texts = new StringBuilder();
			boolean[] found = new boolean[1];
			Display.getDefault().syncExec(() -> {
				for (Shell shell : Display.getDefault().getShells()) {
					if (shell.isVisible() && shell.getText().startsWith(title)) {
						found[0] = true;
						Button pressed = answer(shell, button, texts);
						if (pressed != null) {
							// An empty Selection event runs the button's listeners directly,
							// without real mouse input.
							pressed.notifyListeners(SWT.Selection, new Event());
						} else {
							shell.close();
						}
						return;
					}
				}
			});
			if (found[0]) {
				return texts.toString();
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static Button answer(Composite parent, String button, StringBuilder texts) {
		Button pressed = null;
		for (Control control : parent.getChildren()) {
			if (control instanceof Label) {
				texts.append(((Label) control).getText()).append('\n');
			} else if (control instanceof Button && ((Button) control).getText().equals(button)) {
				pressed = (Button) control;
			}
			if (control instanceof Composite) {
				Button inner = answer((Composite) control, button, texts);
				// A match at this level wins over one found deeper in the tree.
				pressed = pressed == null ? inner : pressed;
			}
		}
		return pressed;
	}

	/**
	 * @return the top-level X windows, one a line
	 */
	public static List<String> xWindows() throws Exception {
		return List.of(run("xwininfo", "-root", "-children").split("\n"));
	}

	private static String run(String... command) throws Exception {
		return new String(new ProcessBuilder(command).start().getInputStream().readAllBytes());
	}

	/**
	 * Clicks, as a user would, the bottom row of a native dialog (a message box, which is no SWT
	 * shell) that opened since the given top-level windows were read, at the given fraction of its
	 * width: there its buttons share the row. The dialog is found among the X windows with
	 * xwininfo, and clicked with xdotool, from processes of their own (X calls from a thread other
	 * than the UI's are not safe).
	 */
	public static void click(List<String> before, double across) throws Exception {
		// This captures the id, width and height of an xwininfo line. For "0x1a00003 ...
		// 400x200+10+20" the groups are 0x1a00003, 400 and 200. Windows of 50 px or less in either
		// direction are skipped.
		Pattern window = Pattern.compile("(0x\\p{XDigit}+).*?(\\d+)x(\\d+)\\+");
		for (int i = 0; i < 100; i++) {
			for (String line : xWindows()) {
				Matcher m = window.matcher(line);
				if (!before.contains(line) && m.find() && Integer.parseInt(m.group(2)) > 50 && Integer.parseInt(m.group(3)) > 50) {
					int[] box = settled(m.group(1));
					if (box != null) {
						// For x = 100, width 400 and across 0.75, the click lands at x = 400, 15
						// px above the bottom edge.
						run("xdotool", "mousemove", "--sync", String.valueOf(box[0] + (int) (box[2] * across)),
								String.valueOf(box[1] + box[3] - 15), "click", "1");
						return;
					}
				}
			}
			Thread.sleep(100);
		}
		throw new IllegalStateException("no dialog opened");
	}

	/**
	 * @return x, y, width and height of a window once it is viewable and two reads half a second
	 *         apart agree, or null
	 */
	private static int[] settled(String id) throws Exception {
		int[] last = null;
		for (int i = 0; i < 10; i++) {
			String info = run("xwininfo", "-id", id);
			int[] box = new int[4];
			String[] names = { "Absolute upper-left X:", "Absolute upper-left Y:", "Width:", "Height:" };
			for (int j = 0; j < names.length; j++) {
				Matcher m = Pattern.compile(Pattern.quote(names[j]) + "\\s*(-?\\d+)").matcher(info);
				// A field that is missing reads as -1.
				box[j] = m.find() ? Integer.parseInt(m.group(1)) : -1;
			}
			// On the first read `last` is null, so at least two reads are needed: up to 10 reads,
			// about 5 s.
			if (info.contains("IsViewable") && java.util.Arrays.equals(box, last)) {
				return box;
			}
			last = box;
			Thread.sleep(500);
		}
		return null;
	}

	/**
	 * Closes the workbench, if open, and saves the workspace.
	 */
	public static void close() throws Exception {
		if (PlatformUI.isWorkbenchRunning()) {
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().close());
		}
		// The workspace is saved whether or not the workbench was running.
		ResourcesPlugin.getWorkspace().save(true, null);
	}
}
