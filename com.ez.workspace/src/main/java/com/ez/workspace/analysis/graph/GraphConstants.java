/*
 * Shared constants for the graph views: numeric codes for layouts and mouse tools, string keys for
 * node and edge attributes, and three boxed Integer codes. Every field is implicitly public,
 * static and final because it is declared in an interface, whether or not those modifiers are
 * written. The int and String values are compile-time constants that javac copies into each class
 * that reads them, so changing one requires recompiling those classes; the Integer fields are not
 * inlined this way.
 */
package com.ez.workspace.analysis.graph;

public interface GraphConstants {

	/**
	 * Although no public modifier is written here, this field is still public, like every other
	 * interface field.
	 */
	static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	// Layout values
	public static final int HIERARCHICAL = 1;
	/**
	 * Layout codes run from 1 (HIERARCHICAL) to 5 and reuse the same numbers as the mouse tool
	 * codes; for example, 5 is both CUSTOM_LAYOUT and MOUSE_TOOL, so an int value means nothing
	 * unless its family is known.
	 */
	public static final int CIRCULAR = 2;
	public static final int ORTHOGONAL = 3;
	public static final int SYMMETRIC = 4;
	public static final int CUSTOM_LAYOUT = 5;

	// Mouse tool values
	public static final int PAN_TOOL = 1;
	/**
	 * Tool codes are consecutive, from PAN_TOOL = 1 to SELECT_TOOL = 6.
	 */
	public static final int MARQUEE_TOOL = 2;
	public static final int INTERACTIVE_TOOL = 3;
	public static final int NAVIGATE_TOOL = 4;
	public static final int MOUSE_TOOL = 5;
	public static final int SELECT_TOOL = 6;

	/**
	 * The $NON-NLS-1$ marker tells the Eclipse string externalization tooling that the literal is
	 * not text to be translated.
	 */
	static final String BLOCK_NODE = "BLOCKNODE"; //$NON-NLS-1$

	/**
	 * No two string constants in this interface share a value.
	 */
	static final String OpenFlowAttribute = "OPENFLOW"; //$NON-NLS-1$
	static final String OpenFlowInNewTab = "OPENFLOWINNEWTAB"; //$NON-NLS-1$
	static final String OpenScreenFlow = "OPENSCREENFLOW"; //$NON-NLS-1$

	static final String GoToSourceAttribute = "GOTOSOURCE"; //$NON-NLS-1$

	static final String ConnectNodeAttribute = "CONNECTNODE"; //$NON-NLS-1$

	static final String ScreenLayoutAttribute = "SCREENLAYOUT"; //$NON-NLS-1$

	final static String WhereUsedAttribute = "WHEREUSED"; //$NON-NLS-1$

	final static String ParentAttribute = "PARENT"; //$NON-NLS-1$

	final static String ParentForFitAttribute = "PARENTFORFIT"; //$NON-NLS-1$

	final static String NoFileAttribute = "NOFILE"; //$NON-NLS-1$

	final static String FileAttribute = "FILE"; //$NON-NLS-1$

	final static String WhereUsedIncludeAttribute = "WHEREUSEDINCLUDE"; //$NON-NLS-1$

	final static String AlternativeNodeAttribute = "ALTERNATIVENODE"; //$NON-NLS-1$

	public final static String NoExpandCollapseAttribute = "NO_EXPAND_COLLAPSE"; //$NON-NLS-1$

	/**
	 * The stored value is CONDITION_NODE, so the name and the string differ; the value of the next
	 * constant only adds the suffix _CHECK.
	 */
	public final static String Condition_Node_Is_Last = "CONDITION_NODE"; //$NON-NLS-1$
	public final static String Condition_Node_Is_Check = "CONDITION_NODE_CHECK"; //$NON-NLS-1$
	public final static String IsDeadCode = "IS_DEAD_CODE"; //$NON-NLS-1$
	final static String HasPropertiesAttribute = "HAS_PROPERTIES_IN_PROPVIEW"; //$NON-NLS-1$

	final static String RFCDestinationAttribute = "RFC_DESTINATION"; //$NON-NLS-1$

	final static String RFCTypeAttribute = "RFC_TYPE_DESTINATION"; //$NON-NLS-1$

	final static String ResourceTypeAttribute = "RESOURCE_TYPE"; //$NON-NLS-1$

	public final static String ResourceTypeIntegerAttribute = "RESOURCE_TYPE_INTEGER"; //$NON-NLS-1$

	final static String ResourceNameAttribute = "RESOURCE_NAME"; //$NON-NLS-1$

	final static String ListElementResourceAttribute = "LIST_ELEMENT_RESOURCE"; //$NON-NLS-1$

	final static String HasWUAttribute = "HAS_WU_FROM_SAP"; //$NON-NLS-1$

	final static String HasDownloadedAttribute = "DOWNLOADED_FROM_SAP"; //$NON-NLS-1$

	final static String IsModuleAttribute = "MODULE_FROM_SAP"; //$NON-NLS-1$

	final static String IsFGAttribute = "FunctionGroup_FROM_SAP"; //$NON-NLS-1$

	final static String IsPackageAttribute = "PACKAGE_FROM_SAP"; //$NON-NLS-1$
	
	final static String NoDownloadFromSAPAttribute = "NO_DOWNLOAD_FROM_SAP"; //$NON-NLS-1$
	
	final static String WUAnalysisType = "AnalysisType"; //$NON-NLS-1$

	final static String SaltNodeWithoutEdgeToEndAttribute = "SALT_NODE_WITHOUT_EDGE_TO_END"; //$NON-NLS-1$
	
	/**
	 * Each of these is built with new Integer, so it is a separate object; compare with equals or
	 * intValue, because == against an autoboxed 0, 1 or 2 from Integer.valueOf yields false.
	 */
	final static Integer WU_INCLUDE = new Integer(0);
	final static Integer WU_PROGRAM = new Integer(1);
	final static Integer WU_TRANSACTION = new Integer(2);

	public final static String CallTransactionAttribute = "CALLTRANSACTION"; //$NON-NLS-1$

	final static String ShowPath = "SHOWPATH"; //$NON-NLS-1$

	/**
	 * The value is spelled SHOWSHOURCE, and any literal compared against this key must use exactly
	 * that spelling.
	 */
	final static String ShowSource = "SHOWSHOURCE"; //$NON-NLS-1$

	public final static String InputNode = "inputNode"; //$NON-NLS-1$	
	public final static String CRInputNode = "CRinputNode"; //$NON-NLS-1$	
	public final static String NodeEntityID = "nodeEntityID"; //$NON-NLS-1$
	public final static String FuncModuleCG = "funcModuleCallGraph"; //$NON-NLS-1$

	public final static String ChooseScreenAttribute = "CHOOSEWICHSCREEN"; //$NON-NLS-1$

	public final static String JavaResourceAttribute = "JAVARESOURCE"; //$NON-NLS-1$

	static final String OtherTagForTSNode = "TAG_VISIBLE_ONLY_GRAPHINVENTORY"; //$NON-NLS-1$

	public final static String IsDynamicAttribute = "DYNAMIC"; //$NON-NLS-1$

	public final static String VirtualDatasetAttribute = "VIRTUAL_DATASET"; //$NON-NLS-1$

	public final static String ApplicableInputTypeAttribute = "APPLICABLE_INPUT"; //$NON-NLS-1$

	public final static String HasAnnotationAttribute = "HAS_ANNOTATION"; //$NON-NLS-1$

	/**
	 * Despite the name, the stored key is TRANSACTION, which also differs from the value
	 * Node_Transaction held by TRANSACTION_NODE.
	 */
	public static final String IsFinalNodeAttribute = "TRANSACTION"; //$NON-NLS-1$

	public static final String TransactionInputs = "Transaction inputs"; //$NON-NLS-1$	

	public static final String ModuleNameAttribute = "module name"; //$NON-NLS-1$

	public static final String WasSearchedInSAPAttribute = "was_searched_in_sap"; //$NON-NLS-1$

	public static final String IncludeDetails = "include_details"; //$NON-NLS-1$

	public static final String BoundsAttribute = "bounds: sLine, eLine, sCol, eCol"; //$NON-NLS-1$
	
	public static final String IS_BDT_APPLICATIONS_FOLDER_ATTRIBUTE = "isBDTApplicationsFolder"; //$NON-NLS-1$
	public static final String IS_BDT_APPLICATION_ATTRIBUTE = "isBDTApplication"; //$NON-NLS-1$	
	public static final String CResourceAttribute = "CRESOURCE"; //$NON-NLS-1$
	public static final String NODE_CLASS_NAME = "class_name"; //$NON-NLS-1$
	public static final String SAPIENS_NODE = "Sapiens_Node"; //$NON-NLS-1$
	public static final String AM_NODE = "Application_Master_Node"; //$NON-NLS-1$
	public static final String AM_EDGE = "Application_Master_Edge";
	public static final String STATEMENT_TYPE_ID = "STMT_TYPE"; //$NON-NLS-1$
	public static final String MAINFRAME_NODE = "Node_Mainframe"; //$NON-NLS-1$
	public static final String TRANSACTION_NODE = "Node_Transaction"; //$NON-NLS-1$
	public static final String MAINFRAME_STATEMENT_NODE = "Statement Node_Mainframe"; //$NON-NLS-1$
	public static final String IS_JAVA_NODE_ATTRIBUTE = "is_java_node"; //$NON-NLS-1$
	public static final String IS_INPUT_NODE_ATTRIBUTE = "node is input for callgraph"; //$NON-NLS-1$
	public static final String IS_NOT_EXPANDED_NODE_ATTRIBUTE = "node is not expanded in callgraph"; //$NON-NLS-1$
	public static final String IS_COBOL_NODE_ATTRIBUTE = "is cobol node"; //$NON-NLS-1$
	public static final String MAINFRAME_PROJECT_NAME = "mainframe project name"; //$NON-NLS-1$
	public static final String MAINFRAME_RESOURCE_SEGMENT_ID_KEY = "mainframe resource id sg"; //$NON-NLS-1$
	public static final String SUBMENU_ANALYSIS_INPUT_RESOURCE_SEGMENTS = "resource segments to start an individual analysis"; //$NON-NLS-1$
	public static final String EXPORT_EXTRA_IMPLEMENTORS = "extraExportListImplementors"; //$NON-NLS-1$
	public static final String IS_CROSS_ANALYSIS_GRAPH = "IS_CROSS_ANALYSIS_GRAPH"; //$NON-NLS-1$
	public static final String GRAPH_DIRECTION = "graph direction"; //$NON-NLS-1$
	public static final String GRAPH_LIMITATION = "graph limitation"; //$NON-NLS-1$
	/**
	 * The value keeps the spelling attributte exactly as written.
	 */
	public static final String WITHOUT_FILTER_MENU = "attributte key for a tsnode without filtering actions"; //$NON-NLS-1$
	/**
	 * Its value begins with the same words as IS_NOT_EXPANDED_NODE_ATTRIBUTE but continues
	 * differently, so the two are separate keys.
	 */
	public final static String IS_EXPANDABLE_NODE_ATTRIBUTE = "node is not expanded, but can be expanded, in callgraph"; //$NON-NLS-1$
	/**
	 * The value ends with a space after callgraph, so it is not equal to a trimmed copy of the
	 * same text.
	 */
	public final static String NODE_WITH_RESTRICTIONS_ATTRIBUTE = "node with restrictions, in callgraph "; //$NON-NLS-1$
	public static final String IMSDB_LOGICAL_SEGMENT = "imsdb logical segment"; //$NON-NLS-1$	
	public static final String EDGE_PROPERTIES_KEY = "edge properties key"; //$NON-NLS-1$		
	public static final String GRAPH_INVENTORY_HIDDEN_ROOT = "graph inventory hidden root"; //$NON-NLS-1$
	public static final String JAVA_WAZI_LIBRARY_NODE = "java wazi graph library node"; //$NON-NLS-1$
	/**
	 * The two final keys differ only in the word library.
	 */
	public static final String JAVA_WAZI_GRAPH_NODE = "java wazi graph node"; //$NON-NLS-1$	
}
