/*
 * Resolves externalized message strings by handing each lookup to the inherited getString,
 * together with a shared builder that loads bundles through ResourceBundle.getBundle.
 */
package com.ez.workspace.internal;

import com.ez.mu.utils.ExternalizeMessages;

import java.util.ResourceBundle;

/**
 * accessor on bundle messages
 *
 */
public class Messages extends ExternalizeMessages {

    public final static String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * The private constructor leaves only the static lookups usable.
     */
    private Messages() {
    }

    /**
     * The builder is shared by both lookups and loads each bundle by name with the default locale.
     */
    static ResourceBundleBuilder builder = new ResourceBundleBuilder() {
        @Override
        public ResourceBundle getBundle(final String bundleName) {
            return ResourceBundle.getBundle(bundleName);
        }
    };

    /**
     * Same as the three-argument form with null message arguments.
     */
    public static String getString(final Class theClass, final String key) {
        return getString(theClass, key, null, builder);
    }

    public static String getString(final Class theClass, final String key, final Object[] messageArguments) {
        return getString(theClass, key, messageArguments, builder);
    }
}
