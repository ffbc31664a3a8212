/*
 * Stand-in for the product's com.ez.eclient plug-in (not part of com.ez.workspace): one named
 * configuration, a JSON object.
 */
package com.ez.eclient.configuration;

import java.util.Map;

/**
 * The values of one configuration.
 */
public class Configuration {

	private final Map<String, Object> values;

	public Configuration(Map<String, Object> values) {
		this.values = values;
	}

	public Object getObject(String key) {
		return values.get(key);
	}
}
