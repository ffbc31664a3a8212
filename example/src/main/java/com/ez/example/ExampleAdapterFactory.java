/*
 * Adapter factory with two cases: the EZ workspace adapts to the Eclipse workspace, and an EZ
 * project adapter adapts to the EZ project model of its wrapped prj. Any other pair of object and
 * type gets null.
 */
package com.ez.example;

import com.ez.workspace.model.EZProject;
import com.ez.workspace.model.EZProjectAdapter;
import com.ez.workspace.model.EZWorkspace;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Adapts the EZ workspace to the Eclipse workspace, and the project adapter to the model of its
 * project.
 */
public class ExampleAdapterFactory implements IAdapterFactory {

	@Override
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		if (adaptableObject instanceof EZWorkspace && adapterType == IWorkspace.class) {
			return adapterType.cast(ResourcesPlugin.getWorkspace());
		}
		if (adaptableObject instanceof EZProjectAdapter && adapterType == EZProject.class) {
			return adapterType.cast(EZWorkspace.getInstance().getPrjModel(((EZProjectAdapter) adaptableObject).prj));
		}
		return null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		// Lists the same two types that getAdapter handles, so adding a case means changing both
		// methods.
		return new Class<?>[] { IWorkspace.class, EZProject.class };
	}
}
