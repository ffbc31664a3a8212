package com.ez.workspace.state;

import org.eclipse.core.resources.IProject;

/**
 * Event about the annotations of a project, sent through {@link StateManager}.
 */
public class AnnotationEvent {

	/**
	 * Null until set; StateManager logs it when a receiver fails on the event.
	 */
	private EventType evType;

	/**
	 * Nothing here requires it to be set.
	 */
	private IProject projectFromClean;

	public EventType getEvType() {
		return evType;
	}

	public void setEvType(EventType evType) {
		this.evType = evType;
	}

	/**
	 * @return the project that was cleaned
	 */
	public IProject getProjectFromClean() {
		return projectFromClean;
	}

	public void setProjectFromClean(IProject projectFromClean) {
		this.projectFromClean = projectFromClean;
	}
}
