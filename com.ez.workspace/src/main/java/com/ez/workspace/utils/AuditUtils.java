/*
 * Sends audit events for analyses through one audit service connection held in a static field.
 * initalizeAuditServiceConnection must run before auditAnalysisEvent, because the field starts out
 * null.
 */
package com.ez.workspace.utils;

import com.ibm.audit.model.pojo.EventPOJO;
import com.ibm.audit.service.AuditService;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records the analyses that are run in the audit trail.
 */
public class AuditUtils {

	private static final Logger L = LoggerFactory.getLogger(AuditUtils.class);

	private static AuditService service;

	/**
	 * Connects to the audit service once.
	 */
	public static synchronized void initalizeAuditServiceConnection() {
		if (service == null) {
			service = AuditService.connect();
		}
	}

	public static EventPOJO createAuditEvent(Integer operationCode, String operationName, String projectNames) {
		return new EventPOJO(operationCode, operationName, projectNames);
	}

	public static synchronized void auditAnalysisEvent(EventPOJO event) {
		// Only an IOException is caught and logged, and that event is not recorded; any other
		// exception reaches the caller.
		try {
			service.audit(event);
		} catch (IOException e) {
			L.error("cannot audit {}", event, e);
		}
	}
}
