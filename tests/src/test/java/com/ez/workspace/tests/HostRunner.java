package com.ez.workspace.tests;

import com.ez.workspace.launcher.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.runner.Description;
import org.junit.runner.Runner;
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

	/** Packages of JUnit that the test bundle takes from the class path, through the system bundle. */
	private static final String JUNIT_PACKAGES = "org.junit,org.junit.function,org.junit.runner,org.junit.runners,"
			+ "org.junit.runner.notification,org.junit.runners.model,org.hamcrest";

	private static Bundle tests;

	private final Runner delegate;

	public HostRunner(Class<?> testClass) throws Exception {
		delegate = new BlockJUnit4ClassRunner(boot().loadClass(testClass.getName()));
	}

	private static synchronized Bundle boot() throws Exception {
		if (tests == null) {
			File area = Files.createTempDirectory("ez-host").toFile();
			List<File> bundles = Host.jars(new File(System.getProperty("ez.bundles")));
			bundles.add(new File(HostRunner.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
			BundleContext context = Host.start(new File(area, "workspace"), area, bundles,
					Map.of("org.osgi.framework.system.packages.extra", JUNIT_PACKAGES), Set.of("com.ez.workspace"));
			for (Bundle bundle : context.getBundles()) {
				if ("com.ez.workspace.tests".equals(bundle.getSymbolicName())) {
					tests = bundle;
				}
			}
			if (System.getenv("DISPLAY") != null) {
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
		delegate.run(notifier);
		try {
			tests.loadClass(Workbench.class.getName()).getMethod("close").invoke(null);
			Host.stop();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
