/*
 * Stand-in for the product's com.ez.internal plug-in (not part of com.ez.workspace): the
 * operations a client asks of the analysis server, each with its operation code.
 */
package com.ez.internal.analysis;

/**
 * Operations known to the analysis server, identified on the wire by their operation code.
 */
public enum AnalysisType {
	CREATE_PROJECT(1),
	OPEN_PROJECT(2),
	CLOSE_PROJECT(3),
	IMPORT_PROJECT(4),
	DELETE_PROJECT(5),
	CHANGE_PROJECT_DB_SETTINGS(6),
	REQUEST_FINISHED(10),
	REQUEST_CANCELLED(11),
	VERIFY_LICENSE_FOR_LOCAL_ANALYSIS(12),
	/** A program call graph, the analysis the example plug-in runs. */
	CALL_GRAPH(100);

	private final Integer operationCode;

	AnalysisType(int operationCode) {
		this.operationCode = operationCode;
	}

	public Integer getOperationCode() {
		return operationCode;
	}

	/**
	 * @return the operation with this code, or null when there is none
	 */
	public static AnalysisType fromOpCode(Integer opCode) {
		for (AnalysisType type : values()) {
			if (type.operationCode.equals(opCode)) {
				return type;
			}
		}
		return null;
	}
}
