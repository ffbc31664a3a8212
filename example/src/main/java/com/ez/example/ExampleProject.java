/*
 * EZ project model for example projects, whose sources are the files with the cbl extension. init
 * fills info either from the serialization file through readInfo or by scanning the project, and
 * saveInfo writes it back. renameFile and removeResource keep its project-relative paths current,
 * and getResources turns those paths back into resources.
 */
package com.ez.example;

import com.ez.internal.id.EZEntityID;
import com.ez.internal.model.EZProxy;
import com.ez.internal.model.EZProxyIDSg;
import com.ez.workspace.model.EZProject;
import com.ez.workspace.model.EZProjectInfo;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.ProxyRegistry;
import com.ez.workspace.model.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.graphics.Image;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The example's EZ project: its sources are the .cbl files of the project, kept by project-relative
 * path in its {@link ExampleProjectInfo} and persisted in the project's .prop file.
 */
public class ExampleProject extends EZProject {

	private static final Logger L = LoggerFactory.getLogger(ExampleProject.class);

	/** Kind of the source files. */
	public static final int SOURCE = 1;

	/**
	 * Compared without a dot, since getFileExtension returns the extension that way; it also forms
	 * the "*.cbl" proxy filter.
	 */
	public static final String SOURCE_EXTENSION = "cbl";

	/**
	 * Null until init or setInfo runs; saveInfo skips writing while it is null, but rename, remove
	 * and getResources use it directly.
	 */
	private EZProjectInfo info;

	public ExampleProject(IProject project) {
		this.project = project;
	}

	@Override
	public boolean toBuild(IResource res) {
		// The extension check is case-sensitive, so "A.CBL" is not built, and folders never are.
		return res.getType() == IResource.FILE && SOURCE_EXTENSION.equals(res.getFileExtension());
	}

	@Override
	public boolean toUnmarshall(IResource res) {
		return false;
	}

	@Override
	public void saveInfo(boolean reset) {
		if (info != null) {
			Utils.writeModel(info, getSerializationFile(project));
		}
	}

	@Override
	public EZProjectInfo getInfo() {
		return info;
	}

	/**
	 * Reads the saved info, or lists the project's sources when there is none.
	 */
	@Override
	protected void init() {
		EZProjectInfo read = readInfo(project);
		if (read == null) {
			read = new ExampleProjectInfo(project.getName());
			// If listing fails, the error is logged and the partly filled info is still kept, so
			// later calls get a non-null info.
			try {
				for (IFile file : sources(project)) {
					// Sources are keyed by project-relative OS path, for example "src/a.cbl", or
					// "src\a.cbl" on Windows.
					read.addFolder(file.getProjectRelativePath().toOSString(), SOURCE);
				}
			} catch (CoreException e) {
				L.error("cannot list the sources of {}", project.getName(), e);
			}
		}
		info = read;
	}

	/**
	 * @return the source files of a project, outside its dot folders
	 */
	static List<IFile> sources(IProject project) throws CoreException {
		List<IFile> files = new ArrayList<>();
		project.accept(resource -> {
			if (resource.getType() == IResource.FILE && SOURCE_EXTENSION.equals(resource.getFileExtension())) {
				files.add((IFile) resource);
			}
			// Returning false stops the visit below that resource, so dot folders such as
			// ".settings" are skipped. A file named ".a.cbl" is still added, because the add
			// happens before this check.
			return !resource.getName().startsWith(".");
		});
		return files;
	}

	@Override
	protected void renameFile(IResource prev, IPath newResourcePath) {
		// Dropping the first segment removes the project name from the full path, so
		// "/P/src/b.cbl" is stored as "src/b.cbl".
		info.renameFolder(prev.getProjectRelativePath().toOSString(), newResourcePath.removeFirstSegments(1).toOSString(), SOURCE);
	}

	@Override
	protected void removeResource(IResource resource, boolean isModelCreated) {
		info.removeFolder(resource.getProjectRelativePath().toOSString(), SOURCE);
	}

	/**
	 * @return the project's ID followed by a proxy segment of the resource
	 */
	@Override
	public EZEntityID getModelID(IResource original) {
		// The ID starts from the workspace's ID for this project, followed by a proxy segment that
		// wraps the resource.
		EZEntityID id = EZWorkspace.getInstance().newProjectID(this);
		id.addSegment(new EZProxyIDSg(new EZProxy(original)));
		return id;
	}

	@Override
	public EZEntityID getLightModelID(IResource original) {
		return getModelID(original);
	}

	@Override
	public String getLabel4Navigator(IResource resource) {
		return resource.getName();
	}

	@Override
	public Image getImage4Navigator(IResource resource) {
		return getDefaultImage(resource);
	}

	@Override
	public Image getImage4Type(int type) {
		return null;
	}

	@Override
	public int getDefaultKind() {
		return SOURCE;
	}

	@Override
	public IResource getResource(String name, int kind) {
		try {
			// Searches from the project's top-level members; if listing them throws a
			// CoreException, no resource is returned.
			return findResource(name, project.members());
		} catch (CoreException e) {
			return null;
		}
	}

	@Override
	public Set<IResource> getResources(Integer checked, List<String> hiddenNames) {
		Set<IResource> resources = new HashSet<>();
		// A stored path whose resource no longer exists gives null from findMember and is skipped.
		// A null hiddenNames hides nothing, and matching is by simple name.
		for (Object path : info.getList(SOURCE)) {
			IResource resource = project.findMember((String) path);
			if (resource != null && (hiddenNames == null || !hiddenNames.contains(resource.getName()))) {
				resources.add(resource);
			}
		}
		return resources;
	}

	@Override
	public String getStringTypeByKind(Integer i) {
		return i == SOURCE ? "COBOL" : null;
	}

	@Override
	public int getResourceType(IResource res, EZProjectInfo info, boolean checkExtension) {
		// Ignores info and checkExtension: a cbl file is SOURCE, and anything else is -1.
		return toBuild(res) ? SOURCE : -1;
	}

	@Override
	public List getHiddenResources() {
		return new ArrayList<>();
	}

	@Override
	public boolean areAnnotationsAvailable(IResource resource) {
		return false;
	}

	@Override
	public String getFilterStringForProxy(int kind) {
		return "*." + SOURCE_EXTENSION;
	}

	@Override
	public Integer getDBType(IResource sourceResource, Integer type) {
		return null;
	}

	@Override
	public boolean acceptAnnotation() {
		return false;
	}

	@Override
	public void cleanProxies() {
		// Replaces the whole registry, so every proxy made before this call is dropped.
		proxiesMap = new ProxyRegistry();
	}

	@Override
	public EZProjectInfo readInfo(IProject project) {
		File file = getSerializationFile(project);
		// With no serialization file, null makes init build the info by scanning the project.
		if (file == null || !file.isFile()) {
			return null;
		}
		// A read or class error is logged and treated like a missing file, so init then rescans
		// the sources.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (EZProjectInfo) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			L.error("cannot read {}", file, e);
			return null;
		}
	}

	@Override
	public void setInfo(EZProjectInfo info) {
		this.info = info;
	}

	@Override
	public Object getPropertiesContributor(Object eObject, Class aClass) {
		return null;
	}

	@Override
	public EZProxy buildProxy(Integer kind) {
		return null;
	}

	@Override
	public boolean isVisibleResource(IResource resource) {
		// Hides dot-named resources, the same rule sources uses to skip them.
		return !resource.getName().startsWith(".");
	}
}
