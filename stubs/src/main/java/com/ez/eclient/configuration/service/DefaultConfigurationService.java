/*
 * Stand-in for the product's com.ez.eclient plug-in (not part of com.ez.workspace): reads the
 * user's configurations from JSON settings files.
 */
package com.ez.eclient.configuration.service;

import com.ez.eclient.configuration.Configuration;
import com.ez.internal.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Each configuration is the file {@code <id>.json} of the settings folder; a scope has its own
 * sub-folder. Numbers are read as BigDecimal.
 */
public class DefaultConfigurationService extends ConfigurationService {

	/** System property naming the settings folder; by default "settings" in the application's folder. */
	public static final String SETTINGS_FOLDER_PROPERTY = "com.ez.eclient.settings";

	private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.BIG_DECIMAL).create();

	public Configuration getConfiguration(String id) throws IOException {
		return read(new File(getSettingsFolder(), id + ".json"));
	}

	public Configuration getConfiguration(String id, String scope) throws IOException {
		return read(new File(new File(getSettingsFolder(), scope), id + ".json"));
	}

	public static File getSettingsFolder() {
		return new File(System.getProperty(SETTINGS_FOLDER_PROPERTY, new File(Utils.getApplicationDefaultPath(), "settings").getPath()));
	}

	/**
	 * @return the configuration in the file, or null when there is no such file
	 */
	private Configuration read(File file) throws IOException {
		if (!file.isFile()) {
			return null;
		}
		try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			Map<String, Object> values = gson.fromJson(in, new TypeToken<Map<String, Object>>() {
			}.getType());
			return new Configuration(values);
		}
	}
}
