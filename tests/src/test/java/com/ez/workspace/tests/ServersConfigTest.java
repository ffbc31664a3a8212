/*
 * Checks how Utils reads server entries from a servers configuration file that settings() writes
 * into a temporary folder and points the configuration service at through a system property. Each
 * test calls settings() before its Utils calls, as that property decides which folder is read.
 */
package com.ez.workspace.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ez.eclient.configuration.service.DefaultConfigurationService;
import com.ez.workspace.launcher.StandInServer;
import com.ez.workspace.mu.client.Utils;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The servers configuration read from the user's settings files.
 */
@RunWith(HostRunner.class)
public class ServersConfigTest {

	/**
	 * When scope is non-null, scopedJson goes into a subfolder of that name; the property stays
	 * set, so a later call redirects every following read.
	 */
	private static File settings(String json, String scope, String scopedJson) throws Exception {
		File folder = Files.createTempDirectory("ez-settings").toFile();
		Files.writeString(new File(folder, StandInServer.SERVERS_CONFIGURATION).toPath(), json);
		if (scope != null) {
			new File(folder, scope).mkdirs();
			Files.writeString(new File(new File(folder, scope), StandInServer.SERVERS_CONFIGURATION).toPath(), scopedJson);
		}
		System.setProperty(DefaultConfigurationService.SETTINGS_FOLDER_PROPERTY, folder.getPath());
		return folder;
	}

	@Test
	public void serversAreReadFromTheSettings() throws Exception {
		// The port of gamma, 1099.5, is fractional, so gamma is expected to be left out of the
		// port map and to yield null.
		settings("{\"servers\": [{\"host\": \"alpha\", \"port\": 2001}, {\"host\": \"beta\", \"port\": 2002, \"isDefault\": true},"
				+ " {\"host\": \"gamma\", \"port\": 1099.5}]}", "team", "{\"servers\": [{\"host\": \"delta\", \"port\": 3003}]}");
		assertEquals(Map.of("alpha", 2001, "beta", 2002), Utils.getServerPorts());
		assertEquals(Integer.valueOf(2002), Utils.getServerPort("beta"));
		assertNull(Utils.getServerPort("gamma"));
		assertEquals("beta", Utils.getDefaultServerHost());
		assertEquals(2002, Utils.getDefaultServerPort());
		List<Map<String, Object>> team = Utils.readServersFromPreferences("team");
		assertEquals("delta", team.get(0).get("host"));
		// The JSON number 3003 comes back as a BigDecimal, not an Integer.
		assertEquals(new BigDecimal(3003), team.get(0).get("port"));
	}

	@Test
	public void defaultFlagAndFallbacks() throws Exception {
		// Both entries flag isDefault as the string true; alpha comes first but its port 12.5 is
		// no integer, so host and port are expected to come from different entries.
		settings("{\"servers\": [{\"host\": \"alpha\", \"port\": \"12.5\", \"isDefault\": \"true\"},"
				+ " {\"host\": \"beta\", \"port\": 2002, \"isDefault\": \"true\"}]}", null, null);
		assertEquals("the first default host", "alpha", Utils.getDefaultServerHost());
		assertEquals("the first default port that parses", 2002, Utils.getDefaultServerPort());

		Map<String, Object> server = new HashMap<>();
		assertFalse(Utils.isServerDefault(null));
		assertFalse(Utils.isServerDefault(server));
		server.put("isDefault", Boolean.TRUE);
		assertTrue(Utils.isServerDefault(server));
		// Only a Boolean true counts; the integer 1 does not.
		server.put("isDefault", 1);
		assertFalse(Utils.isServerDefault(server));

		settings("{\"servers\": [{\"host\": \"alpha\", \"port\": 2001}]}", null, null);
		assertEquals("", Utils.getDefaultServerHost());
		assertEquals(1099, Utils.getDefaultServerPort());
		// An empty folder has no configuration file: the read yields null and the port map is
		// empty.
		System.setProperty(DefaultConfigurationService.SETTINGS_FOLDER_PROPERTY, Files.createTempDirectory("none").toString());
		assertNull(Utils.readServersFromPreferences(null));
		assertEquals(Map.of(), Utils.getServerPorts());
	}
}
