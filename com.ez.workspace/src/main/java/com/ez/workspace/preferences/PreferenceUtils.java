/*
 * Maps preference keys to their default values and adds or removes listeners on the plug-in's
 * preference store. getDefaultValue compares the key, ignoring case, against known constants and
 * returns the matching default from PreferenceConstants, either directly or through a small
 * private getter. Null and unknown keys give null with a warning. The listener helpers reach the
 * store through the plug-in activator and do nothing when no activator instance is available.
 */
package com.ez.workspace.preferences;

import com.ez.workspace.Activator;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreferenceUtils {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Systems\n5737-B16\n\ufffd\ufffd Copyright Acme Systems 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Systems.\n\n"; //$NON-NLS-1$

    private static final Logger L = LoggerFactory.getLogger(PreferenceUtils.class);

    /**
     * The type of the result depends on the key: P_ZOOM_LEVEL gives the String "2", P_GRAPH_EXCEED
     * the Integer 5000, and the flag keys give Booleans, so callers must cast to the type they
     * expect.
     */
    public static final Object getDefaultValue(String preference) {
        // A null key skips every comparison and falls through to the warning and the null return
        // below.
        if (preference != null) {
            if (preference.equalsIgnoreCase(PreferenceConstants.P_ZOOM_LEVEL)) {
                return getLevelZoom();
            } else if (preference.equalsIgnoreCase(PreferenceConstants.P_VERBOSE_LOG)) {
                return getDefaultVerboseLog();
            } else if (preference.equalsIgnoreCase(PreferenceConstants.P_ENABLE_EASY_LOG_CONFIG)) {
                return PreferenceConstants.EASY_LOG_CONFIG;
            } else if (preference.equalsIgnoreCase(PreferenceConstants.P_GEN_SVG_VISIO_COPY)) {
                return getDefaultGenSVGCopyVisio();
            } else if (preference.equalsIgnoreCase(PreferenceConstants.P_INDIRECT_LINKS)) {
                return getDefaultDisplayIndirectLinks();
            } else if (preference.equalsIgnoreCase(PreferenceConstants.P_GRAPH_EXCEED)) {
                return getDefaultGraphExceedLimit();
            } else if (preference.equalsIgnoreCase(PreferenceConstants.P_CALLGRAPH_LEVELS_LIMITED)) {
                return PreferenceConstants.DEF_CALLGRAPH_LEVELS_LIMITED;
            } else if (preference.equalsIgnoreCase(PreferenceConstants.P_CALLGRAPH_LEVELS_LIMIT)) {
                return PreferenceConstants.DEF_CALLGRAPH_LEVELS_LIMIT;
            } else if (preference.equalsIgnoreCase(PreferenceConstants.P_GRAPH_HIGHLIGHT_ONLY_EXPANDABLE_AT_LIMIT)) {
                return PreferenceConstants.DEF_GRAPH_HIGHLIGHT_AT_LIMIT;
            } else if (preference.equalsIgnoreCase(PreferenceConstants.P_CALLGRAPH_NODES_VISIBILITY_RESTRICTION)) {
                return PreferenceConstants.DEF_CALLGRAPH_NODES_VISIBILITY_RESTRICTION;
            } else if (preference.equalsIgnoreCase(PreferenceConstants.P_CG_OTHER_PRJ)) {
                return PreferenceConstants.CG_OTHER_PRJ;
            }
        }
        // Reached for null and for any key without a branch above, including constants such as
        // P_TEMP_FOLDER that have no entry here.
        L.warn("null default value for preference: {}", preference); //$NON-NLS-1$
        return null;
    }

    /**
     * Declared as Object rather than Boolean; VerboseLogChangeListener casts the value it gets
     * through getDefaultValue to Boolean and unboxes it.
     */
    private static Object getDefaultVerboseLog() {
        return PreferenceConstants.VERBOSE_LOG;
    }

    private static Boolean getDefaultGenSVGCopyVisio() {
        return PreferenceConstants.GENERATE_SVG_COPY_VISIO;
    }

    private static String getLevelZoom() {
        return PreferenceConstants.ZOOM_LEVEL;
    }

    private static Boolean getDefaultDisplayIndirectLinks() {
        return PreferenceConstants.DEF_INDIRECT_LINKS;
    }

    private static final Integer getDefaultGraphExceedLimit() {
        return PreferenceConstants.GRAPH_EXCEED_LIMIT;
    }

    /**
     * Method to add a property listener on the preference store of the current plugin
     * 
     * @param listener The {@link IPropertyChangeListener} object
     */
    public static void addPropertyChangeListener(IPropertyChangeListener listener) {
        Activator activator = Activator.getDefault();
        // When Activator.getDefault returns null, the listener is not registered and no error is
        // reported to the caller.
        if (activator != null) {
            IPreferenceStore store = activator.getPreferenceStore();
            store.addPropertyChangeListener(listener);
        }
    }

    /**
     * Method to remove a property listener on the preference store of the current plugin
     * 
     * @param listener The {@link IPropertyChangeListener} object
     */
    public static void removePropertyChangeListener(IPropertyChangeListener listener) {
        Activator activator = Activator.getDefault();
        // Uses the same null guard as addPropertyChangeListener, so nothing is removed when there
        // is no activator.
        if (activator != null) {
            IPreferenceStore store = activator.getPreferenceStore();
            store.removePropertyChangeListener(listener);
        }
    }
}
