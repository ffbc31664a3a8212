package com.ez.workspace.launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Runs the stand-in analysis server (com.ez.mu.server.SharedProjectServer, in the stand-in bundle)
 * in a JVM of its own, on a free port of this machine.
 */
public class StandInServer {

	/** Name of the servers configuration the client reads. */
	public static final String SERVERS_CONFIGURATION = "general.networking.eclipse_servers.json";

	private final Process process;

	private final int port;

	private final File folder;

	private StandInServer(Process process, int port, File folder) {
		this.process = process;
		this.port = port;
		this.folder = folder;
	}

	/**
	 * Starts the server with the stand-in bundle of a bundles folder, on the given workspace
	 * folder, and waits until it is bound.
	 */
	public static StandInServer start(File bundles, File folder) throws IOException {
		File stubs = null;
		for (File jar : Host.jars(bundles)) {
			if (jar.getName().startsWith("com.ez.stubs")) {
				stubs = jar;
			}
		}
		// The same loopback address is passed to the server as its RMI host name and written by
		// configure, so the client reaches the server's remote objects at the address it was
		// given.
		String host = InetAddress.getLoopbackAddress().getHostAddress();
		// With no com.ez.stubs jar, the class path is the text "null", the child exits without the
		// ready line, and start throws.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.rmi.server.hostname=" + host, "-Dcom.ez.mu.server.workspace=" + folder, "-cp", String.valueOf(stubs),
				"com.ez.mu.server.SharedProjectServer").redirectErrorStream(true).start();
		// Error output is merged in, so the loop also ends when the child fails early.
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		for (String line = out.readLine(); line != null; line = out.readLine()) {
			if (line.startsWith("SharedProject ready on port ")) {
				// 28 is the length of "SharedProject ready on port ", so "SharedProject ready on
				// port 51234" gives 51234.
				StandInServer server = new StandInServer(process, Integer.parseInt(line.substring(28).trim()), folder);
				Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
				return server;
			}
		}
		throw new IOException("the stand-in server did not start");
	}

	/**
	 * Writes a servers configuration, in a settings folder of the client, that names this server
	 * as the default one.
	 */
	public void configure(File settings) throws IOException {
		configure(settings, port);
	}

	/**
	 * Writes a servers configuration, in a settings folder of the client, that names the server on
	 * the given port of this machine as the default one.
	 */
	public static void configure(File settings, int port) throws IOException {
		settings.mkdirs();
		String host = InetAddress.getLoopbackAddress().getHostAddress();
		// Any existing configuration file is replaced.
		Files.writeString(new File(settings, SERVERS_CONFIGURATION).toPath(),
				"{\"servers\": [{\"host\": \"" + host + "\", \"port\": " + port + ", \"isDefault\": true}]}");
	}

	public int getPort() {
		return port;
	}

	/**
	 * @return the lines of the server's log so far
	 */
	public String log() throws IOException {
		File log = new File(folder, "server.log");
		return log.isFile() ? Files.readString(log.toPath()) : "";
	}

	public void stop() throws InterruptedException {
		process.destroy();
		// Waits so that the process has ended when stop returns.
		process.waitFor();
	}
}
