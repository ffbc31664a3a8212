/*
 * Stand-in for the product's com.ez.mu plug-in (not part of com.ez.workspace): looks up the
 * externalized messages of a class.
 */
package com.ez.mu.utils;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base of the message accessors. The messages of a class are in the bundle "messages" of its
 * package, under the key "SimpleClassName.key".
 */
public class ExternalizeMessages {

	/**
	 * Loads a bundle through the class loader that can see it.
	 */
	public interface ResourceBundleBuilder {
		ResourceBundle getBundle(String bundleName);
	}

	/**
	 * @return the message, formatted with the arguments when there are some, or "!key!" when it is
	 *         missing
	 */
	public static String getString(Class theClass, String key, Object[] messageArguments, ResourceBundleBuilder builder) {
		String fullKey = theClass.getSimpleName() + "." + key;
		try {
			String message = builder.getBundle(theClass.getPackage().getName() + ".messages").getString(fullKey);
			return messageArguments == null ? message : MessageFormat.format(message, messageArguments);
		} catch (MissingResourceException e) {
			return '!' + fullKey + '!';
		}
	}
}
