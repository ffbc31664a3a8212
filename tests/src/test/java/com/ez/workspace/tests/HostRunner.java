package com.ez.workspace.tests;

import com.ez.workspace.launcher.Host;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.manipulation.Filter;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Runs a test class inside Eclipse: starts the host with the launcher's bundles and this test
 * bundle, opens the workbench when there is a display, and runs the class as loaded by the test
 * bundle. Surefire gives each test class a JVM, so each gets a fresh host and workspace.
 */
public class HostRunner extends Runner {

	/**
	 * Each test method of the class runs in a host of its own, in name order, on the same
	 * workspace: the host is stopped and started again between them. These hosts have no
	 * workbench, and com.ez.workspace starts by its activation policy, on the first use of one of
	 * its classes.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Restart {
	}

	/**
	 * Packages that the test bundle takes from the class path, through the system bundle: JUnit's,
	 * and the launcher's, which starts the stand-in server.
	 */
	private static final String JUNIT_PACKAGES = "org.junit,org.junit.function,org.junit.runner,org.junit.runners,"
			+ "org.junit.runner.notification,org.junit.runners.model,org.hamcrest,com.ez.workspace.launcher";

	/**
	 * Static, since one host serves the runner, boot and stop; null means no host is running.
	 */
	private static Bundle tests;

	private static File area;

	private final boolean restart;

	private final Runner delegate;

	public HostRunner(Class<?> testClass) throws Exception {
		restart = testClass.isAnnotationPresent(Restart.class);
		area = Files.createTempDirectory("ez-host").toFile();
		// The class is loaded by the test bundle so that it sees the host's bundles, not the outer
		// class path.
		delegate = new BlockJUnit4ClassRunner(boot(restart).loadClass(testClass.getName()));
	}

	private static synchronized Bundle boot(boolean lazy) throws Exception {
		if (tests == null) {
			List<File> bundles = Host.jars(new File(System.getProperty("ez.bundles")));
			// This test bundle, as a jar or a classes folder.
			bundles.add(new File(HostRunner.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
			BundleContext context = Host.start(new File(area, "workspace"), area, bundles,
					Map.of("org.osgi.framework.system.packages.extra", JUNIT_PACKAGES), lazy ? Set.of() : Set.of("com.ez.workspace"));
			for (Bundle bundle : context.getBundles()) {
				if ("com.ez.workspace.tests".equals(bundle.getSymbolicName())) {
					tests = bundle;
				}
			}
			if (!lazy) {
				// The plug-in must be ready before the workbench opens.
				tests.loadClass(Workbench.class.getName()).getMethod("awaitPlugin").invoke(null);
			}
			// SWT loads into one class loader of a JVM only, so hosts that restart stay headless.
			if (!lazy && System.getenv("DISPLAY") != null) {
				tests.loadClass(Workbench.class.getName()).getMethod("open").invoke(null);
			}
		}
		return tests;
	}

	@Override
	public Description getDescription() {
		return delegate.getDescription();
	}

	@Override
	public void run(RunNotifier notifier) {
		try {
			if (!restart) {
				delegate.run(notifier);
			}
			// With Restart, the first method uses the host booted by the constructor and later
			// ones boot a fresh one.
			for (Description method : restart ? delegate.getDescription().getChildren() : List.<Description>of()) {
				if (tests == null) {
					boot(true);
				}
				// The class is reloaded from the current host, because the previous host's bundle
				// has been stopped.
				BlockJUnit4ClassRunner runner = new BlockJUnit4ClassRunner(tests.loadClass(method.getClassName()));
				runner.filter(Filter.matchMethodDescription(method));
				runner.run(notifier);
				stop();
			}
			// After the restart loop tests is already null, so this stops only a host that is
			// still running.
			if (tests != null) {
				stop();
			}
		} catch (Exception e) {
			// run cannot throw checked exceptions, so they are wrapped.
			throw new IllegalStateException(e);
		}
	}

	private static void stop() throws Exception {
		// The workbench is closed before the framework stops; bundle 0 is the OSGi system bundle.
		tests.loadClass(Workbench.class.getName()).getMethod("close").invoke(null);
		tests.getBundleContext().getBundle(0).stop();
		Host.stop();
		// Cleared so that the next boot starts a new host.
		tests = null;
	}
}
