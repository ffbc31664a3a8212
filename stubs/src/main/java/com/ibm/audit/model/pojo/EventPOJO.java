/*
 * Stand-in for the audit service's event (com.ibm.audit, outside the product): one audited
 * operation.
 */
package com.ibm.audit.model.pojo;

import java.io.Serializable;

/**
 * An audit event: what was done, on which projects and when.
 */
public class EventPOJO implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Integer operationCode;

	private final String operationName;

	private final String projectNames;

	private final long time = System.currentTimeMillis();

	public EventPOJO(Integer operationCode, String operationName, String projectNames) {
		this.operationCode = operationCode;
		this.operationName = operationName;
		this.projectNames = projectNames;
	}

	@Override
	public String toString() {
		return time + "\t" + operationCode + "\t" + operationName + "\t" + projectNames;
	}
}
