package com.ez.workspace.change;

import com.ez.workspace.change.persist.EZResourceManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Holds a list of modified resources and manages them in order to provide an API for EZ clients.
 * 
 */
public class EZChangingManager {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private EZModifyResourceProvider changingProvider;

	private ResourceChangeListener resourceChangeListener;
	private EZResourceManager resourceManager;

	private void registerListeners() {
		resourceChangeListener = new ResourceChangeListener(resourceManager);
		// One listener receives post-build, pre-delete, pre-close and post-change workspace events
		// combined as a bit mask.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceChangeListener,
				IResourceChangeEvent.POST_BUILD | IResourceChangeEvent.PRE_DELETE | IResourceChangeEvent.PRE_CLOSE
						| IResourceChangeEvent.POST_CHANGE);
	}

	private void initializeChangingProvider() {
		if (changingProvider == null)
			changingProvider = new EZModifyResourceProvider();
	}

	private static EZChangingManager singleton;

	/**
	 * Lazily created without synchronization, so concurrent first calls could create two managers
	 * and register two listeners.
	 */
	public static EZChangingManager getManager() {
		if (singleton == null) {
			singleton = new EZChangingManager();
			singleton.init();
		}
		return singleton;
	}

	/**
	 * Saves resource manager.
	 */
	public void close() {
		if (resourceManager != null)
			resourceManager.save();
	}

	public void init() {
		// load the resource manager and register the listeners
		initializeChangingProvider();
		// The provider must exist before the resource manager, which is built around it to
		// dispatch events.
		resourceManager = new EZResourceManager(changingProvider);
		// The saved state is loaded before listeners are registered so incoming events update the
		// loaded model.
		resourceManager.load();
		registerListeners();
	}

	/**
	 * Adds <code>EZResourceModifiedListener</code> to the list of listeners that will be notified when the models of a
	 * project change
	 * 
	 */
	public void registerEZResourceModifiedListener(IEZResourceChangedListener listener) {
		// Listeners can register before init; the provider created here is then reused by init
		// rather than replaced.
		if (changingProvider == null)
			changingProvider = new EZModifyResourceProvider();
		changingProvider.addResourceModifiedListener(listener);
	}

	/**
	 * Removes <code>EZResourceModifiedListener</code> from the list of listeners that will be notified when the models
	 * of a project change.
	 * 
	 */
	public void unregisterEZResourceModifiedListener(IEZResourceChangedListener listener) {
		if (changingProvider != null)
			changingProvider.removeResourceModifiedListener(listener);
	}

	/**
	 * Updates the changing model of the given resources with the given dirty status.
	 * 
	 * @param resources
	 * @param dirtyType
	 */
	private void handleCleanBuild(List<IResource> resources, DirtyStatus dirtyType) {
		// Does nothing when called before init or with a null list; null entries in the list are
		// skipped.
		if (resourceManager == null || resources == null) {
			return;
		}

		Set<IProject> projects = new HashSet<IProject>();
		Iterator<IResource> iterator = resources.iterator();
		while (iterator.hasNext()) {
			IResource resource = iterator.next();
			if (resource != null) {
				projects.add(resource.getProject());
				resourceManager.buildChangingModel(resource, dirtyType);
			}
		}
		// Empty-folder handling runs once per affected project after all resources are updated,
		// not once per resource.
		resourceManager.handleEmptyFolders4Projects(projects);
	}

	/**
	 * Handle the clean of resources passed as parameter
	 * 
	 * @param resources
	 */
	public void notifyCleanedResources(List<IResource> resources) {
		handleCleanBuild(resources, DirtyStatus.CLEAN_OR_NO_MODEL);
	}

	/**
	 * handle the model built for resources passed as resource
	 * 
	 * @param resources
	 */
	public void notifyBuiltResources(List<IResource> resources) {
		handleCleanBuild(resources, DirtyStatus.BUILT_REQUIRE_REFRESH);
	}

	/**
	 * Returns the map with type of all resources passed as parameter
	 * 
	 * @param resources
	 * @return the dirty status of each resource that has one
	 */
	public Map<IResource, DirtyStatus> checkDirtyTypes4Resources(List<IResource> resources) {
		Map<IResource, DirtyStatus> result = new HashMap<IResource, DirtyStatus>();

		if (resources == null || resources.isEmpty()) {
			return result;
		}

		for (Iterator<IResource> iterator = resources.iterator(); iterator.hasNext();) {
			IResource resource = iterator.next();

			if (resource != null) {
				// Requires init to have run, since resourceManager is used without a null check
				// here.
				DirtyStatus type = resourceManager.getDirtyType4Resource(resource);
				if (type != null) {
					result.put(resource, type);
				}
			}
		}

		return result;
	}

	/**
	 * Returns the DirtyStatus for a project resource.
	 * 
	 * @param resource
	 * @return the dirty status, or null if none or only a refresh is required
	 */
	public DirtyStatus checkDirtyTypes4Resource(IResource resource) {
		DirtyStatus result = null;

		if (resource == null) {
			return result;
		}

		result = resourceManager.getDirtyType4Resource(resource);
		// A resource that only needs a refresh is reported as having no dirty status, so callers
		// see null for both cases.
		if (result == DirtyStatus.BUILT_REQUIRE_REFRESH) {
			result = null;
		}

		return result;
	}
}
