package com.ez.workspace.model.segments;

/**
 * The type of downloads allowed for a data nodes
 *
 */
public enum DownloadType {
	/**
	 * The values are compared by identity. Renaming one changes its name() for anything that
	 * stores it as text.
	 */
	RESOURCE,   // download of the resource itself
	RFC, 		// download of RFC references
	WU,    		// download of workbook usages
	CR, 		// download of customer repository
	BADI,		// download of implicit enhancements (BADIs)
	IS_MODIF,    // download modifications to standard
	COMP_LIST, // download the list of compared programs
	WHO_AM_I,
	SP,
	QUERY_DB,	//query for database connections
	QUERY_USAGE	//query for database objects usage
}
