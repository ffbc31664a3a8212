/*
 * Stand-in for the product's com.ez.log4j plug-in (not part of com.ez.workspace): switches the
 * logging backend, java.util.logging behind slf4j, between debug and info.
 */
package com.ez.log4j.util;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging level control.
 */
public class LoggerUtil {

	/**
	 * Sets the root logger and its handlers to debug (FINE) or back to info.
	 */
	public static void changeToDebug(boolean debug) {
		Level level = debug ? Level.FINE : Level.INFO;
		Logger root = Logger.getLogger("");
		root.setLevel(level);
		for (Handler handler : root.getHandlers()) {
			handler.setLevel(level);
		}
	}
}
