/*
 * Stand-in for the product's com.ez.internal plug-in (not part of com.ez.workspace): the context
 * that an analysis input declares when any context is accepted.
 */
package com.ez.internal.analysis.config.context;

/**
 * Marker context: an input with this context matches whatever the context of the object is.
 */
public final class IgnoreContext {

	private IgnoreContext() {
	}
}
