package com.ez.workspace.analysis;

/**
 * All possible properties names of the analysis.<br>
 * 
 *
 */
public enum EZAnalysisProperty {
	/** main program */
	MAINPROGRAM(),
	/** screen name */
	SCREENNAME(),
	/** statements in copy code */
	STMTS(),
	/** input or IResource object */
	IRESOURCE(),
	/** element to open in editor */
	TOOPENFILE(),
	
	/** list with calculated impacts within a transaction */ 
	IMPACT_TRANSACTIONS();
}
