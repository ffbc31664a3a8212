/*
 * Stand-in for the product's com.ez.mu plug-in (not part of com.ez.workspace): the keys and values
 * of the requests exchanged with the analysis server.
 */
package com.ez.mu.itf;

/**
 * Keys and values of requests and answers.
 */
public interface RequestConstants {

	String DENIED_REASON_KIND_USER = "user kind not allowed";

	String DENIED_REASON_CLIENT_NOT_DEFINED = "client not defined";

	String DENIED_REASON_ACQUIRE_IN_PROGRESS = "acquire in progress";

	String DENIED_REASON_NEW_ANALYSIS = "new analysis";

	/** Keys of a request. */
	enum AnalysisRequestKeys {
		ANALYSIS_KEY_CLIENT_ID,
		ANALYSIS_KEY_REQUEST_TYPE,
		ANALYSIS_KEY_REQUEST_ID,
		ANALYSIS_KEY_PROJECT_NAME,
		ANALYSIS_KEY_PROJECT_DB_SETTINGS,
		ANALYSIS_KEY_RESOURCE_PATH,
		ANALYSIS_KEY_DELETE_PROJECT_CONTENTS
	}

	/** Keys of an answer. */
	enum AnalysisRequestReturnKeys {
		ANALYSIS_KEY_REQUEST_ID,
		RETURN_KEY_STATUS,
		RETURN_KEY_ERROR_CODE,
		RETURN_DENIED_REASON,
		RETURN_ERROR_REASON
	}

	/** Status of a request. */
	enum RequestStatus {
		STATUS_ACTIVE,
		STATUS_PENDING,
		STATUS_DENIED,
		STATUS_ERROR
	}

	/** Kind of error of a request in STATUS_ERROR. */
	enum RequestErrorType {
		ERROR_CORE_EXCEPTION,
		ERROR_CANCELLED_EXCEPTION
	}
}
