/*
 * Stand-in for the activator of the product's com.ez.internal plug-in (not part of
 * com.ez.workspace): it only keeps the database settings of each server.
 */
package com.ez.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Shared instance holding the database settings given for each server.
 */
public class Activator {

	private static final Activator INSTANCE = new Activator();

	private final Map<String, Properties> dbSettings = new HashMap<String, Properties>();

	public static Activator getDefault() {
		return INSTANCE;
	}

	public synchronized void addSettings(String server, Properties dbProp) {
		dbSettings.put(server, dbProp);
	}

	public synchronized Properties getDbSettings(String server) {
		return dbSettings.get(server);
	}
}
