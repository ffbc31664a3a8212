/*
 * Attaches itself to the java.util.logging logger named after a class, keeps every record that
 * logger passes to it, and detaches on close. Tests close it before they read the records.
 */
package com.ez.workspace.tests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Collects what a class logs through slf4j to java.util.logging, the logging backend.
 */
final class LogRecords extends Handler {

	/**
	 * Synchronized because a record may be published from any thread.
	 */
	final List<LogRecord> records = Collections.synchronizedList(new ArrayList<>());

	private final Logger logger;

	private LogRecords(Class<?> type) {
		logger = Logger.getLogger(type.getName());
		logger.addHandler(this);
	}

	static LogRecords of(Class<?> type) {
		return new LogRecords(type);
	}

	@Override
	public void publish(LogRecord record) {
		records.add(record);
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
		logger.removeHandler(this);
	}
}
