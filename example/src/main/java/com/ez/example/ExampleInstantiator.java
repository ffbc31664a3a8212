package com.ez.example;

import com.ez.workspace.model.EZProject;
import com.ez.workspace.model.EZProjectInstantiator;

import org.eclipse.core.resources.IProject;

/**
 * Makes the EZ project model of a project with the example nature.
 */
public class ExampleInstantiator implements EZProjectInstantiator {

	@Override
	public EZProject instantiate(IProject project, boolean force) {
		// force is not used: every call makes a new model.
		return new ExampleProject(project);
	}
}
