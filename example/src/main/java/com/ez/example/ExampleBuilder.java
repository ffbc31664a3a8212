package com.ez.example;

import com.ez.workspace.change.EZChangingManager;
import com.ez.workspace.model.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The example's builder, as a product builder uses the workspace plug-in: it builds only when
 * {@link Utils#mustBuild(IResourceDelta)} says so, then reports the built sources.
 */
public class ExampleBuilder extends IncrementalProjectBuilder {

	/**
	 * Static: counts the builds of every project and builder instance together.
	 */
	private static int builds;

	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		// A full build has no delta; getDelta is also null when there is no earlier build state.
		// Both cases build every source.
		IResourceDelta delta = kind == FULL_BUILD ? null : getDelta(getProject());
		if (delta == null || Utils.mustBuild(delta)) {
			builds++;
			List<IResource> built = new ArrayList<>(ExampleProject.sources(getProject()));
			EZChangingManager.getManager().notifyBuiltResources(built);
		}
		// No other project's delta is asked for on the next build.
		return null;
	}

	@Override
	protected void clean(IProgressMonitor monitor) throws CoreException {
		List<IResource> cleaned = new ArrayList<>();
		cleaned.add(getProject());
		EZChangingManager.getManager().notifyCleanedResources(cleaned);
		// The cleaned resources are reported first, then the after-clean event is fired.
		Utils.fireEventAfterClean(getProject());
	}

	/**
	 * @return how many builds ran
	 */
	public static int getBuilds() {
		return builds;
	}
}
