package com.ez.example;

import com.ez.mu.itf.Client;
import com.ez.workspace.mu.client.Utils;
import com.ez.workspace.mu.client.commands.CreateSharedPrjCommand;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Creates an example project shared on a server: the server's project first, then the local one
 * that names it.
 */
public class ExampleCreateSharedCommand extends CreateSharedPrjCommand {

	public ExampleCreateSharedCommand(String serverHost, Client client, int rmiRegPort, String prjName) {
		super(serverHost, client, rmiRegPort, prjName, null, false);
	}

	/**
	 * Creates the local project, with the example nature, owned by this client and shared on the
	 * command's server.
	 */
	@Override
	public IProject createLocalProject(IProgressMonitor monitor) throws CoreException {
		// create throws a CoreException when a project of that name already exists.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(prjName);
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(prjName);
		project.create(description, monitor);
		project.open(monitor);
		// The persistent properties are set before the nature, so they are present when the nature
		// is configured.
		project.setPersistentProperty(Utils.buildProjectSharedPropertyName(prjName), "true");
		project.setPersistentProperty(Utils.buildOwnerPropertyName(prjName), "true");
		project.setPersistentProperty(Utils.buildServerIDPropertyName(prjName), serverHost);
		// serverPort is the inherited field, stored as its decimal string.
		project.setPersistentProperty(Utils.buildServerPortPropertyName(prjName), String.valueOf(serverPort));
		// The description is read again from the open project before its natures are replaced.
		description = project.getDescription();
		// This replaces any natures the project had with the example nature alone.
		description.setNatureIds(new String[] { ExampleNature.NATURE_ID });
		project.setDescription(description, monitor);
		project.close(monitor);
		project.open(monitor);
		return project;
	}

	@Override
	public Integer getPrjType() {
		// The project type reported for the shared project.
		return ExampleProject.SOURCE;
	}
}
