package com.ez.workspace.state;

/**
 * Kinds of the events that {@link StateManager} delivers.
 */
public enum EventType {
	/** The annotations of a project are no longer valid, for instance after a clean. */
	ANNOTATION_EVENT_TYPE
}
