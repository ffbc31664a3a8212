package com.ez.workspace.analysis.audit;

import com.ez.workspace.utils.AuditUtils;
import com.ibm.audit.model.pojo.EventPOJO;

/**
 * Implementors supply the project names, operation name and operation code, and the default
 * auditAnalysis() turns them into one audit event.
 */
public interface IAudit {

	// implementation of the audit entries needed when perform analysis
	public default void auditAnalysis() {
		// initiate the service connection if not initiated
		AuditUtils.initalizeAuditServiceConnection();
		// get the project names
		String projectNames = getProjectNames4Audit();
		// create the event
		EventPOJO startAnalysisEvent = AuditUtils.createAuditEvent(getOperationCode(), getOperationName(),
				projectNames);
		// audit the created event
		AuditUtils.auditAnalysisEvent(startAnalysisEvent);
	}// end of method

	// prepare the project names which will be used to create the EventPOJO in the
	// auditAnalysis() method
	public abstract String getProjectNames4Audit();

	// prepare the operation name which will be used to create the EventPOJO in the
	// auditAnalysis() method
	public abstract String getOperationName();

	// prepare the operation code which will be used to create the EventPOJO in the
	// auditAnalysis() method
	public abstract Integer getOperationCode();

}// end of interface
