package com.ez.workspace.preferences;

import com.ez.internal.utils.Utils;

/**
 * Constant definitions for plug-in preferences
 * 
 */
public class PreferenceConstants {

    /** Copyright */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Systems\n5737-B16\n\ufffd\ufffd Copyright Acme Systems 2003, 2017.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Systems.\n\n"; //$NON-NLS-1$

    /**
     * Qualifier under which these preference keys are grouped.
     */
    public static final String QUALIFIER = "com.ez.workspace"; //$NON-NLS-1$

    // Generate Visio compatible SVG
    public static final String P_GEN_SVG_VISIO_COPY = "additionalSVGforVisio"; //$NON-NLS-1$
    // Level zoom preference
    public static final String P_ZOOM_LEVEL = "levelsZoomPreference"; //$NON-NLS-1$

    // Enable verbose log
    public static final String P_VERBOSE_LOG = "verboseLogPreference"; //$NON-NLS-1$
    // Enable EasyLogging
    public static final String P_ENABLE_EASY_LOG_CONFIG = "enableEasyLogPreference"; //$NON-NLS-1$
    // Graph nodes exceed limit
    public static final String P_GRAPH_EXCEED = "graphNodesExceed"; //$NON-NLS-1$
    // Callgraph restricted levels display
    public static final String P_CALLGRAPH_LEVELS_LIMITED = "callgraphLevelsLimitedPreference"; //$NON-NLS-1$
    /**
     * By default, the callgraph display is limited by level.
     */
    public static final Boolean DEF_CALLGRAPH_LEVELS_LIMITED = Boolean.TRUE;
    // Callgraph exceed limit
    public static final String P_CALLGRAPH_LEVELS_LIMIT = "callgraphLimitExceed"; //$NON-NLS-1$
    /**
     * The default level limit is parsed from the string "3", giving the Integer 3.
     */
    public static final Integer DEF_CALLGRAPH_LEVELS_LIMIT = Integer.valueOf("3"); //$NON-NLS-1$
    // Callgraph restricted entities list
    public static final String P_CALLGRAPH_NAMES_RESTRICTION_LIST = "callgraphNamesList"; //$NON-NLS-1$
    // Graph nodes visibility restriction
    public static final String P_CALLGRAPH_NODES_VISIBILITY_RESTRICTION = "callgraphRestrictedNodesVisibility"; //$NON-NLS-1$
    /**
     * Key for a preference that has its own comment-less default, DEF_GRAPH_HIGHLIGHT_AT_LIMIT,
     * below.
     */
    public static final String P_GRAPH_HIGHLIGHT_ONLY_EXPANDABLE_AT_LIMIT = "graphHighlightedOnlyExpandableAtLimit"; //$NON-NLS-1$
    // Default graph highlight at limit and callgraph nodes visibility restriction
    public static final Boolean DEF_GRAPH_HIGHLIGHT_AT_LIMIT = Boolean.TRUE;
    public static final Boolean DEF_CALLGRAPH_NODES_VISIBILITY_RESTRICTION = Boolean.FALSE;
    // Temp folder path
    public static final String P_TEMP_FOLDER = "tempFolderPathPreference"; //$NON-NLS-1$
    /**
     * The default temp path is built once, when the class loads: the application default path,
     * then the system file separator, then "temp".
     */
    public static final String DEFAULT_TEMP_FOLDER = Utils.getApplicationDefaultPath().concat(Utils.SYSTEM_FILE_SEPARATOR_PROPERTY)
            .concat("temp"); //$NON-NLS-1$
    // Defaults
    public static final Boolean GENERATE_SVG_COPY_VISIO = Boolean.FALSE;
    /**
     * The zoom default is a String, "2", whereas the other numeric defaults are Integer values.
     */
    public static final String ZOOM_LEVEL = "2"; //$NON-NLS-1$
    public static final Boolean VERBOSE_LOG = Boolean.FALSE;
    public static final Boolean EASY_LOG_CONFIG = Boolean.TRUE;
    /**
     * Default node limit for graphs, parsed from "5000".
     */
    public static final Integer GRAPH_EXCEED_LIMIT = Integer.valueOf("5000"); //$NON-NLS-1$
    public static final String ACTION_PROPERTY = "action"; //$NON-NLS-1$

    /**
     * P_XI_SERVERS has no default value in PreferenceUtils.getDefaultValue.
     */
    public static final String P_XI_SERVERS = "xiServers";//$NON-NLS-1$

    // Draw indirect links
    public static final String P_INDIRECT_LINKS = "indirectLinksPreference"; //$NON-NLS-1$
    public static final Boolean DEF_INDIRECT_LINKS = Boolean.FALSE;

    public static final String LOCAL_SERVERS_PAGE_ID = "ezsource4sapclient.preferences.SettingsPage"; //$NON-NLS-1$

    // CG to display entities from other projects
    public static final String P_CG_OTHER_PRJ = "showCgOtherPrj"; //$NON-NLS-1$
    public static final Boolean CG_OTHER_PRJ = Boolean.FALSE;
}
