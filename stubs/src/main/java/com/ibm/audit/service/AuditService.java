/*
 * Stand-in for the audit service (com.ibm.audit, outside the product). It appends every event it
 * receives as one line to its audit file, where a user or a test reads them back.
 */
package com.ibm.audit.service;

import com.ez.internal.utils.Utils;
import com.ibm.audit.model.pojo.EventPOJO;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The connection to the audit trail.
 */
public class AuditService {

	/** System property naming the audit file; by default audit.log in the application's folder. */
	public static final String AUDIT_FILE_PROPERTY = "com.ibm.audit.file";

	private static AuditService connection;

	private final File file;

	private AuditService(File file) {
		this.file = file;
	}

	/**
	 * @return the connection, opened on first use
	 */
	public static synchronized AuditService connect() {
		if (connection == null) {
			connection = new AuditService(getAuditFile());
		}
		return connection;
	}

	public static File getAuditFile() {
		return new File(System.getProperty(AUDIT_FILE_PROPERTY, new File(Utils.getApplicationDefaultPath(), "audit.log").getPath()));
	}

	/**
	 * Appends the event to the audit file.
	 */
	public synchronized void audit(EventPOJO event) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer out = new FileWriter(file, true)) {
			out.write(event + System.lineSeparator());
		}
	}
}
