package com.ez.workspace.launcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * Starts Eclipse: Equinox with the given bundles installed (jars or bundle folders), resolved and
 * started as an Eclipse installation starts its plug-ins.
 */
public class Host {

	/** Bundles started before all others, in this order. */
	private static final List<String> FIRST = Arrays.asList("org.apache.felix.scr", "org.eclipse.equinox.common",
			"org.eclipse.equinox.event", "org.eclipse.core.runtime");

	/** Symbolic names given to jars that have none, where a bundle requires that name. */
	private static final Map<String, String> NAMES = Map.of("batik-css", "org.apache.batik.css");

	private Host() {
	}

	/**
	 * Starts the framework on the workspace folder, with its configuration under area.
	 *
	 * @param eager bundles started at once rather than by their activation policy
	 * @return the system bundle's context
	 */
	public static BundleContext start(File workspace, File area, Collection<File> bundleFiles, Map<String, String> properties,
			Collection<String> eager) throws Exception {
		Map<String, String> props = new HashMap<>();
		props.put("osgi.instance.area", workspace.toURI().toString());
		props.put("osgi.configuration.area", new File(area, "configuration").toURI().toString());
		props.put("osgi.user.area", new File(area, "user").toURI().toString());
		props.put("osgi.install.area", new File(area, "install").toURI().toString());
		// Discards the cached framework state, so each start installs the bundles afresh.
		props.put("osgi.clean", "true");
		// Keeps the framework up after the application returns; stop ends it.
		props.put("osgi.noShutdown", "true");
		// No application runs at startup; a caller sets this to false through properties to have
		// run start one.
		props.put("eclipse.ignoreApp", "true");
		// The caller's properties override the defaults above.
		props.putAll(properties);
		EclipseStarter.setInitialProperties(props);
		BundleContext context = EclipseStarter.startup(new String[0], null);

		List<Bundle> bundles = new ArrayList<>();
		for (File file : bundleFiles) {
			bundles.add(install(context, file));
		}
		// Resolving all bundles before any start lets them wire to each other whatever their
		// install order.
		context.getBundle(0).adapt(FrameworkWiring.class).resolveBundles(null);
		// A bundle that did not resolve thus aborts the whole start.
		for (Bundle bundle : bundles) {
			if (bundle.getState() == Bundle.INSTALLED) {
				// starting it throws the resolver's reason
				bundle.start(Bundle.START_TRANSIENT);
			}
		}
		// Started in the order of FIRST, before the rest; a name with no installed bundle is
		// passed over.
		for (String name : FIRST) {
			for (Bundle bundle : bundles) {
				if (name.equals(bundle.getSymbolicName())) {
					bundle.start();
				}
			}
		}
		for (Bundle bundle : bundles) {
			// Fragments cannot be started.
			if (bundle.getHeaders().get("Fragment-Host") == null) {
				// 0 starts at once; START_ACTIVATION_POLICY lets a lazy bundle wait until a class
				// is loaded from it.
				bundle.start(eager.contains(bundle.getSymbolicName()) ? 0 : Bundle.START_ACTIVATION_POLICY);
			}
		}
		return context;
	}

	/**
	 * @return the jars of a folder, sorted by name; none when it does not exist
	 */
	public static List<File> jars(File folder) {
		List<File> jars = new ArrayList<>();
		// listFiles gives null when the folder does not exist.
		File[] files = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		if (files != null) {
			// Sorting the files of one folder orders them by name, so the install order is stable.
			jars.addAll(new TreeSet<>(Arrays.asList(files)));
		}
		return jars;
	}

	/**
	 * Installs a bundle; a jar without a symbolic name is wrapped into one that exports all of its
	 * packages.
	 */
	private static Bundle install(BundleContext context, File file) throws IOException, BundleException {
		// reference: has the framework use the file or folder in place.
		String location = "reference:" + file.toURI();
		if (file.isDirectory()) {
			return context.installBundle(location);
		}
		try (JarFile jar = new JarFile(file)) {
			Manifest manifest = jar.getManifest();
			// A jar with a symbolic name is already a bundle.
			if (manifest != null && manifest.getMainAttributes().getValue("Bundle-SymbolicName") != null) {
				return context.installBundle(location);
			}
			return context.installBundle(location, new ByteArrayInputStream(wrap(jar, file.getName())));
		}
	}

	private static byte[] wrap(JarFile jar, String fileName) throws IOException {
		// commons-io-2.11.0.jar gives base commons-io and version 2.11.0; foo.jar gives foo and,
		// below, 1.0.0. The rest must be a valid OSGi version, or the install fails.
		String base = fileName.replaceFirst("-[0-9].*$", "").replaceFirst("\\.jar$", "");
		String version = fileName.substring(base.length()).replaceFirst("^-", "").replaceFirst("\\.jar$", "");
		version = version.isEmpty() ? "1.0.0" : version;
		TreeSet<String> packages = new TreeSet<>();
		for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
			String name = e.nextElement().getName();
			// Only classes inside a package count, and none under META-INF: a/b/C.class adds a.b.
			if (name.endsWith(".class") && name.indexOf('/') > 0 && !name.startsWith("META-INF/")) {
				packages.add(name.substring(0, name.lastIndexOf('/')).replace('/', '.'));
			}
		}
		Manifest manifest = new Manifest();
		Attributes main = manifest.getMainAttributes();
		main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		main.putValue("Bundle-ManifestVersion", "2");
		// Jars named in NAMES take the mapped name: batik-css-1.14.jar becomes
		// org.apache.batik.css.
		main.putValue("Bundle-SymbolicName", NAMES.getOrDefault(base, base));
		main.putValue("Bundle-Version", version);
		if (!packages.isEmpty()) {
			// Each package gets the version: a.b and a.c at 2.1 give
			// a.b;version="2.1",a.c;version="2.1".
			main.putValue("Export-Package", String.join(";version=\"" + version + "\",", packages) + ";version=\"" + version + "\"");
		}
		// With no declared imports, the wrapped classes can load any package exported by another
		// bundle at run time.
		main.putValue("DynamicImport-Package", "*");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (JarOutputStream jarOut = new JarOutputStream(out, manifest)) {
			for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
				JarEntry entry = e.nextElement();
				// The new manifest is written by JarOutputStream itself, so the old one is left
				// out; folder entries are dropped.
				if (!entry.getName().equals("META-INF/MANIFEST.MF") && !entry.isDirectory()) {
					jarOut.putNextEntry(new JarEntry(entry.getName()));
					jar.getInputStream(entry).transferTo(jarOut);
				}
			}
		}
		return out.toByteArray();
	}

	/**
	 * Runs the application named by eclipse.application on this thread, until it ends.
	 */
	public static Object run() throws Exception {
		// Blocks until the application ends and returns its exit object.
		return EclipseStarter.run(null);
	}

	/**
	 * Stops the framework.
	 */
	public static void stop() throws Exception {
		EclipseStarter.shutdown();
	}
}
