/*
 * Stand-in for the product's com.ez.mainframe plug-in (not part of com.ez.workspace): what the
 * mainframe model knows of a project.
 */
package com.ez.mainframe.model;

import java.io.Serializable;

/**
 * Name and kind of a mainframe project.
 */
public class ProjectInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final boolean idmsXDbVMEProject;

	public ProjectInfo(String name, boolean idmsXDbVMEProject) {
		this.name = name;
		this.idmsXDbVMEProject = idmsXDbVMEProject;
	}

	public String getName() {
		return name;
	}

	public boolean isIDMSXDbVMEProject() {
		return idmsXDbVMEProject;
	}
}
