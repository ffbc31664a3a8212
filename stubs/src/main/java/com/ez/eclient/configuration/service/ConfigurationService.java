/*
 * Stand-in for the product's com.ez.eclient plug-in (not part of com.ez.workspace): access to the
 * client's configurations.
 */
package com.ez.eclient.configuration.service;

/**
 * The configuration service; {@link #getDefault()} gives the one in use.
 */
public abstract class ConfigurationService {

	private static final ConfigurationService DEFAULT = new DefaultConfigurationService();

	public static ConfigurationService getDefault() {
		return DEFAULT;
	}
}
