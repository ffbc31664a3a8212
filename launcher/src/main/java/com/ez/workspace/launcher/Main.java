package com.ez.workspace.launcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Starts the Eclipse IDE with com.ez.workspace, the stand-in bundles and the example, and every
 * bundle jar of a dropins folder; beside it, the stand-in analysis server, which the client's
 * servers configuration names as its default server.
 * <p>
 * Arguments: {@code -data WORKSPACE [-dropins FOLDER]}.
 */
public class Main {

	public static void main(String[] args) throws Exception {
		File workspace = null;
		File dropins = null;
		// Arguments are read in pairs: an unknown option skips its value, a repeated one keeps the
		// last, a lone trailing argument is ignored.
		for (int i = 0; i + 1 < args.length; i += 2) {
			if ("-data".equals(args[i])) {
				workspace = new File(args[i + 1]).getAbsoluteFile();
			} else if ("-dropins".equals(args[i])) {
				dropins = new File(args[i + 1]).getAbsoluteFile();
			}
		}
		if (workspace == null) {
			System.err.println("usage: java -jar launcher.jar -data WORKSPACE [-dropins FOLDER]");
			System.exit(2);
		}
		// home is the folder that holds the launcher jar; the bundles folder lies beside it.
		File home = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
		List<File> bundles = new ArrayList<>(Host.jars(new File(home, "bundles")));
		if (dropins != null) {
			bundles.addAll(Host.jars(dropins));
		}
		// the stand-in analysis server beside the IDE, and the client's servers configuration naming it
		File settings = new File(workspace, ".metadata/.host/settings");
		// The server starts and writes the settings before the property naming them is set and
		// before the IDE starts.
		StandInServer.start(new File(home, "bundles"), new File(workspace, ".metadata/.host/server")).configure(settings);
		System.setProperty("com.ez.eclient.settings", settings.getPath());
		Map<String, String> props = new HashMap<>();
		props.put("eclipse.ignoreApp", "false");
		props.put("eclipse.application", "org.eclipse.ui.ide.workbench");
		// com.ez.workspace starts at once; the others follow their activation policy.
		Host.start(workspace, new File(workspace, ".metadata/.host"), bundles, props, Set.of("com.ez.workspace"));
		// An exit object that is not an Integer ends the JVM with 0.
		Object exitCode;
		try {
			exitCode = Host.run();
		} finally {
			// Stops the framework even when the application throws.
			Host.stop();
		}
		// as Eclipse's own launcher does, the JVM ends with the application, whatever threads are left
		System.exit(exitCode instanceof Integer ? (Integer) exitCode : 0);
	}
}
