package com.ez.workspace.tests;

import com.ez.example.ExampleNature;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * Creates projects and files in the test workspace.
 */
final class Projects {

	private Projects() {
	}

	/**
	 * Creates and opens a project with the given natures and files (project-relative paths).
	 */
	static IProject create(String name, String[] natures, String... files) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(name);
		description.setNatureIds(natures);
		project.create(description, null);
		project.open(null);
		for (String file : files) {
			// Each file holds "content of " plus its path, so no two files have the same content.
			file(project, file, "content of " + file);
		}
		return project;
	}

	/**
	 * Creates an open EZ project of the example's type: its files are made first, then the nature
	 * is added (which adds the builder) and the project is reopened, so that it is registered with
	 * a model that lists them.
	 */
	static IProject ez(String name, String... files) throws CoreException {
		IProject project = create(name, new String[0], files);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { ExampleNature.NATURE_ID });
		project.setDescription(description, null);
		project.close(null);
		project.open(null);
		return project;
	}

	static IFile file(IProject project, String path, String content) throws CoreException {
		IFile file = project.getFile(path);
		mkdirs(file.getParent());
		// An existing file has its content replaced, so calling this twice with one path changes
		// the file rather than failing.
		if (file.exists()) {
			file.setContents(new ByteArrayInputStream(content.getBytes()), true, false, null);
		} else {
			file.create(new ByteArrayInputStream(content.getBytes()), true, null);
		}
		return file;
	}

	static void mkdirs(IContainer container) throws CoreException {
		// Recursion stops at the project or root, which are not folders. Parents are made first
		// because IFolder.create needs an existing parent. Existing folders are left alone.
		if (container instanceof IFolder && !container.exists()) {
			mkdirs(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}

	static void property(IResource resource, QualifiedName name, Object value) throws CoreException {
		// A null value removes the property. Other values are stored by toString, so true becomes
		// "true".
		resource.setPersistentProperty(name, value == null ? null : value.toString());
	}

	/**
	 * Reads a field that is not public.
	 */
	static Object field(Class<?> type, String name, Object target) throws Exception {
		Field field = type.getDeclaredField(name);
		// getDeclaredField sees only fields declared on type itself, not inherited ones, so pass
		// the declaring class. setAccessible lets private fields be read.
		field.setAccessible(true);
		return field.get(target);
	}

	/**
	 * Calls a method that is not public.
	 */
	static Object call(Object target, Class<?> type, String name, Class<?>[] types, Object... args) throws Exception {
		// types must match the declared parameter types exactly, and superclasses are not
		// searched. A missing method throws NoSuchMethodException.
		Method method = type.getDeclaredMethod(name, types);
		method.setAccessible(true);
		return method.invoke(target, args);
	}
}
