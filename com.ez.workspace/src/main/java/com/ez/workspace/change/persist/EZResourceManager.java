/*
 * Keeps an in-memory record of which workspace resources carry a DirtyStatus, per project, and
 * keeps it consistent as resources are added, changed, moved, deleted or rebuilt. Three maps share
 * the state: model holds each project's resource-to-status map, tree holds each parent's tracked
 * children, and folders holds, per project, the folders that were given a status. Adding a status
 * climbs the parent chain and gives each ancestor the same status. Clearing a status removes the
 * child from its parent's set and clears any ancestor whose set becomes empty. handleModel and the
 * ancestor walks report these changes to the resource provider; load fills the maps from saved
 * files and save writes them back.
 */
package com.ez.workspace.change.persist;

import com.ez.workspace.change.DirtyStatus;
import com.ez.workspace.change.EZChangingManager;
import com.ez.workspace.change.EZModifyResourceProvider;
import com.ez.workspace.model.EZProject;
import com.ez.workspace.model.EZWorkspace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EZResourceManager {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind\n5737-B16\n\ufffd\ufffd Copyright Northwind 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind.\n\n";

	/**
	 * Logger used only by save to note projects that no longer exist.
	 */
	private static final Logger L = LoggerFactory.getLogger(EZResourceManager.class);

	/**
	 * Changing resources tree
	 */
	private Map<IProject, Map<IResource, DirtyStatus>> model;

	/**
	 * Map with folders per project
	 */
	private Map<IProject, Set<IFolder>> folders;

	/**
	 * Tree parent-children
	 */
	private Map<IResource, Set<IResource>> tree;

	/**
	 * Provider
	 */
	private EZModifyResourceProvider resourceProvider;

	/**
	 * Ctor.
	 * 
	 * @param resourceProvider
	 */
	public EZResourceManager(EZModifyResourceProvider resourceProvider) {
		super();

		// A child is listed in tree only while it holds a status, so an empty or missing set means
		// its parent has nothing left below it.
		model = new HashMap<IProject, Map<IResource, DirtyStatus>>();
		folders = new HashMap<IProject, Set<IFolder>>();
		tree = new HashMap<IResource, Set<IResource>>();

		this.resourceProvider = resourceProvider;
	}

	/**
	 * Build potentially changing model
	 * 
	 * @param resource
	 * @param type
	 */
	public void buildChangingModel(IResource resource, DirtyStatus type) {
		handleModel(resource, type);
	}

	/**
	 * For each given project, any tracked folder with no tracked children is sent through
	 * buildChangingModel with BUILT_REQUIRE_REFRESH, which clears its status and may clear its
	 * ancestors. Null or empty input does nothing.
	 */
	public void handleEmptyFolders4Projects(Set<IProject> setOfProjects) {

		if ((setOfProjects == null) || setOfProjects.isEmpty())
			return;

		Iterator<IProject> setIterator = setOfProjects.iterator();
		while (setIterator.hasNext()) {
			IProject project = setIterator.next();
			resolveEmptyFolders(project);
		}
	}

	/**
	 * Creates shape-changing model and reads existing meta data model from saved
	 * files
	 */
	public void load() {

		EZProject[] projects = EZWorkspace.getInstance().getProjects();

		if (projects == null)
			return;

		for (int i = 0; i < projects.length; i++) {
			EZProject project = projects[i];

			if (project == null)
				continue;

			IProject proj = project.getProject();

			if (proj == null)
				continue;

			// clearCollections runs before getResultMap, so the result map must not be one of the
			// collections it clears. Each map is wired into tree before it is stored in model.
			ChangingPropReader reader = new ChangingPropReader(proj);
			reader.read();
			reader.clearCollections();

			Map<IResource, DirtyStatus> map = reader.getResultMap();

			fillTree4Project(map);

			model.put(proj, map);

			fillFoldersMap(proj, map);
		}

		// Runs only after every project is loaded, because it reads tree entries that come from
		// all the maps.
		check4ErroneousBehaviour();
	}

	/**
	 * Collects every FOLDER key of the loaded map into the project's folder set, creating the set
	 * on first use.
	 */
	private void fillFoldersMap(IProject project, Map<IResource, DirtyStatus> map) {

		if ((project == null) || (map == null) || map.isEmpty())
			return;

		Iterator<IResource> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			IResource resource = iter.next();

			if ((resource == null) || (resource.getType() != IResource.FOLDER)) {
				continue;
			}

			Set<IFolder> setOfFolders = folders.get(project);
			if (setOfFolders == null) {
				setOfFolders = new HashSet<IFolder>();
				folders.put(project, setOfFolders);
			}
			setOfFolders.add((IFolder) resource);
		}
	}

	/**
	 * Files get CLEAN_OR_NO_MODEL through addDirty directly, which skips the dot-name filter and
	 * does not notify the provider for the file itself. Folders and projects instead lose any
	 * status and may clear their ancestors.
	 */
	public void addedNewResource(IResource resource) {
		if (resource != null) {

			if (resource.getType() == IResource.FILE) {
				addDirty(resource, DirtyStatus.CLEAN_OR_NO_MODEL);
			} else {
				removeDirty(resource, DirtyStatus.BUILT_REQUIRE_REFRESH);
			}
		}
	}

	/**
	 * Moves the dirty status and tree entries of a moved or renamed resource
	 * 
	 * @param oldOne
	 * @param newOne
	 */
	public void moveOrRenameResource(IResource oldOne, IResource newOne) {

		// Get appropriate map model
		if (newOne.getType() == IResource.PROJECT) {
			// Get map from model
			Map<IResource, DirtyStatus> map = getMapOfResource(oldOne);

			if (map != null) {
				model.put((IProject) newOne, map);
			} else {
				map = getMapOfResource(newOne);

				if (map != null) {
					model.put((IProject) newOne, map);
				}
			}
		} else {
			// Get map from model
			Map<IResource, DirtyStatus> map = getMapOfResource(oldOne);

			if (map != null) {
				// Get DirtyType from model; when the old half was visited first it is already marked
				// deleted, which the new resource must not inherit
				DirtyStatus dirtyType = map.get(oldOne);

				if (dirtyType != null && dirtyType != DirtyStatus.DELETED_RESOURCE)
					map.put(newOne, dirtyType);
			}
			// Folder membership follows the move even when neither resource had a status.
			removeFromFolders(oldOne);
			addToFolders(newOne);

		}

		// Get children of old resource
		Set<IResource> children = tree.get(oldOne);

		// Change children and key for tree
		if (children != null) {
			// The same children set object is placed under the new key.
			tree.put(newOne, children);
		}

		// For move only: remove resources from parents
		// and add to parents of new resource
		if (oldOne.getType() != IResource.PROJECT) {

			// Moving a resource out of one parent and into another updates both parents' child
			// sets, but only where tree already has a set for them.
			IResource parentOld = oldOne.getParent();
			IResource parentNew = newOne.getParent();

			Set<IResource> parentChildrenFrom = tree.get(parentOld);
			Set<IResource> parentChildrenTo = tree.get(parentNew);

			if (parentChildrenFrom != null)
				parentChildrenFrom.remove(oldOne);
			if (parentChildrenTo != null)
				parentChildrenTo.add(newOne);
		}
	}

	/**
	 * Marks the resource and all its children as deleted
	 * 
	 * @param resource
	 */
	private void deleteResourceAndChildren(IResource resource) {

		if (resource == null)
			return;

		Map<IResource, DirtyStatus> map = getMapOfResource(resource);

		if (map != null) {
			map.put(resource, DirtyStatus.DELETED_RESOURCE);
		}

		Set<IResource> children = tree.get(resource);

		if (children != null && !children.isEmpty()) {

			// Iterate over a copy, the recursive call removes each child from this set
			Iterator<IResource> setIter = new ArrayList<IResource>(children).iterator();

			while (setIter.hasNext()) {
				IResource child = setIter.next();

				// Each child marks itself deleted and removes itself from this resource's set,
				// which is why the loop walks a copy.
				deleteResourceAndChildren(child);
			}
		}

		IResource parent = resource.getParent();

		if (parent != null) {
			children = tree.get(parent);

			if (children != null && !children.isEmpty()) {
				children.remove(resource);
			}
		}

		if (resource.getType() == IResource.FOLDER) {
			IProject project = resource.getProject();
			if (project != null) {
				Set<IFolder> setOfFolders = folders.get(project);
				if ((setOfFolders != null) && !setOfFolders.isEmpty()) {
					if (setOfFolders.contains(resource)) {
						setOfFolders.remove(resource);
					}
				}
			}
		}
	}

	/**
	 * resource must not be null, because getParent is called after the delete walk without a
	 * check.
	 */
	public void deletedResource(IResource resource) {

		deleteResourceAndChildren(resource);

		IResource parent = resource.getParent();

		if (parent != null) {
			Set<IResource> list = tree.get(parent);

			// A parent left with no tracked children is refreshed, which clears its status and may
			// clear its own ancestors.
			if (list == null || list.isEmpty()) {
				buildChangingModel(parent, DirtyStatus.BUILT_REQUIRE_REFRESH);
			}
		}

		if (resource.getType() == IResource.FILE) {
			// Only files report their deletion to the provider; the status of each deleted folder
			// is recorded only in the map.
			resourceProvider.resourceModified(resource, DirtyStatus.DELETED_RESOURCE);
		}
	}

	/**
	 * Notifies about folders and projects that have a status but no children
	 */
	private void check4ErroneousBehaviour() {

		List<IResource> listToNotify = new ArrayList<IResource>();

		Set<IProject> projects = model.keySet();

		Iterator<IProject> iterProjects = projects.iterator();

		while (iterProjects.hasNext()) {
			IProject project = iterProjects.next();

			if (project == null)
				continue;

			Map<IResource, DirtyStatus> map = model.get(project);

			if (map == null)
				continue;

			Iterator<IResource> iterPrj = map.keySet().iterator();

			while (iterPrj.hasNext()) {
				IResource res = iterPrj.next();

				if (res == null)
					continue;

				DirtyStatus type = map.get(res);

				// Only folders and projects with a status are checked. A file, or an entry with a
				// null status, never counts.
				if ((type == null) || ((res.getType() != IResource.FOLDER) && (res.getType() != IResource.PROJECT)))
					continue;

				Set<IResource> list = tree.get(res);

				if (list == null || list.isEmpty()) {
					listToNotify.add(res);
				}
			}
		}

		if (!listToNotify.isEmpty()) {
			EZChangingManager.getManager().notifyBuiltResources(listToNotify);
		}
	}

	/**
	 * @param map
	 */
	private void fillTree4Project(Map<IResource, DirtyStatus> map) {

		if ((map == null) || map.isEmpty())
			return;

		Iterator<IResource> iterator = map.keySet().iterator();

		while (iterator.hasNext()) {
			IResource resource = iterator.next();

			if (resource == null)
				continue;

			fillTree(resource);
		}
	}

	/**
	 * Writes one set of saved files per project in model, skipping null entries and projects that
	 * no longer exist in the workspace.
	 */
	public void save() {

		Set<IProject> projects = model.keySet();
		Iterator<IProject> iterator = projects.iterator();

		while (iterator.hasNext()) {

			IProject project = iterator.next();
			Map<IResource, DirtyStatus> map = model.get(project);

			if ((map == null) || (project == null)) {
				continue;
			}
			if (!project.exists()) {
				L.debug("project {} was deleted from workspace", project.getName());
				continue;
			}
			saveProjectResources(map, project);
		}
	}

	/**
	 * @param map
	 * @param project
	 */
	private void saveProjectResources(Map<IResource, DirtyStatus> map, IProject project) {

		// The builder turns the map into ChangingPropObject items, and the writer stores them for
		// the project.
		ChangingPropBuilder builder = new ChangingPropBuilder(project, map);
		builder.buildFromMap();

		Collection<ChangingPropObject> all = builder.getResult();

		ChangingPropWriter writer = new ChangingPropWriter(all, project);
		writer.write();
	}

	/**
	 * Get internal map for meta model by IResource
	 * 
	 * @param resource
	 * @return
	 */
	private Map<IResource, DirtyStatus> getMapOfResource(IResource resource) {

		Map<IResource, DirtyStatus> map = null;

		if (resource != null) {
			IProject project = resource.getProject();
			map = model.get(project);

			if (map == null) {
				map = new HashMap<IResource, DirtyStatus>();
				model.put(project, map);
			}
		}

		return map;
	}

	/**
	 * @param resource
	 * @param type
	 */
	private void handleModel(IResource resource, DirtyStatus type) {

		// Names starting with "." never get an added status. BUILT_REQUIRE_REFRESH clears the
		// status. Any other type changes no map here.
		switch (type) {
		case CLEAN_OR_NO_MODEL:
		case RESOURCE_MODIFIED_REQUIRE_BUILD: {
			if (!resource.getName().startsWith(".")) {
				addDirty(resource, type);
			}
		}
			break;
		case BUILT_REQUIRE_REFRESH: {
			removeDirty(resource, type);
		}
			break;
		default:
			// do nothing
		}

		// Every type except MARKER_DIRTY_IGNORE is reported to the provider. MARKER_DIRTY_IGNORE
		// instead unlinks a resource that has no status from its ancestors.
		if (type != DirtyStatus.MARKER_DIRTY_IGNORE) {
			resourceProvider.resourceModified(resource, type);
		} else {
			check4AncestorMarkers(resource);
		}

	}

	/**
	 * Add resource to tree model
	 * 
	 * @param resource
	 * @param type
	 */
	private void addDirty(IResource resource, DirtyStatus type) {

		Map<IResource, DirtyStatus> map = getMapOfResource(resource);

		if (map != null) {
			map.put(resource, type);

			addToAncestors(resource, type);
		}

		addToFolders(resource);
	}

	/**
	 * @param resource
	 */
	private void addToFolders(IResource resource) {

		if (resource == null || resource.getType() != IResource.FOLDER)
			return;

		IProject project = resource.getProject();

		if (project != null) {
			Set<IFolder> setOfFolders = folders.get(project);
			if (setOfFolders == null) {
				setOfFolders = new HashSet<IFolder>();
				folders.put(project, setOfFolders);
			}
			setOfFolders.add((IFolder) resource);
		}
	}

	/**
	 * @param resource
	 */
	private void removeFromFolders(IResource resource) {
		if (resource == null || resource.getType() != IResource.FOLDER)
			return;

		IProject project = resource.getProject();

		if (project != null) {
			Set<IFolder> setOfFolders = folders.get(project);
			if (setOfFolders != null) {
				setOfFolders.remove(resource);
			}
		}
	}

	/**
	 * @param resource
	 */
	private void fillTree(IResource resource) {

		if (resource == null || resource.getParent() == null)
			return;

		IResource parent = resource.getParent();

		// The workspace root is never a key in tree; the walk stops at project level.
		if (parent.getType() == IResource.ROOT) {
			return;
		}

		Set<IResource> list = tree.get(parent);

		if (list == null) {
			list = new HashSet<IResource>();
			tree.put(parent, list);
		}
		if (!("bak".equalsIgnoreCase(resource.getFileExtension())) && !resource.getName().startsWith(".")) {
			list.add(resource);
		}
	}

	/**
	 * 
	 * @param resource
	 * @param type
	 */
	private void addToAncestors(IResource resource, DirtyStatus type) {

		if (resource == null || resource.getParent() == null)
			return;

		IResource parent = resource.getParent();

		if (parent.getType() == IResource.ROOT)
			return;

		Set<IResource> list = tree.get(parent);

		if (list == null) {
			list = new HashSet<IResource>();
			tree.put(parent, list);
		}

		boolean parentHadType = hasAlreadyDirtyType(parent, type);
		if (!parentHadType) {

			// Give the parent resource the same dirty status
			Map<IResource, DirtyStatus> map = getMapOfResource(parent);

			// The parent's earlier status, whatever it was, is overwritten by the child's.
			map.put(parent, type);

			addToFolders(parent);

			resourceProvider.resourceModified(parent, type);
		}

		if (!("bak".equalsIgnoreCase(resource.getFileExtension())) && !resource.getName().startsWith(".")) {
			list.add(resource);
		}

		// Projects end the climb, since their parent is the root.
		if (parent.getType() != IResource.PROJECT && parent.getType() != IResource.ROOT) {
			Set<IResource> parentsChildren = tree.get(parent.getParent());

			// We do not need to add parents markers in case we have
			// such parents
			if (!parentHadType || //
					parentsChildren == null || //
					(parentsChildren != null && parentsChildren.isEmpty())) {
				addToAncestors(parent, type);
			}
		}
	}

	/**
	 * 
	 * @param resource
	 * @param status
	 * @return
	 */
	private boolean hasAlreadyDirtyType(IResource resource, DirtyStatus status) {
		// True only when the resource already holds exactly this status; a null status or a
		// different stored status gives false.
		boolean notNeed = false;

		Map<IResource, DirtyStatus> map = getMapOfResource(resource);

		if (map != null) {
			// Check old marker type
			DirtyStatus parentMarkerType = map.get(resource);

			if (status != null && status == parentMarkerType) {
				notNeed = true;
			}
		}
		return notNeed;
	}

	/**
	 * 
	 * @param resource
	 */
	private void check4AncestorMarkers(IResource resource) {

		Map<IResource, DirtyStatus> map = getMapOfResource(resource);

		if (map != null) {
			DirtyStatus currentStatus = map.get(resource);
			if (currentStatus == null) {
				removeFromAncestors(resource, DirtyStatus.BUILT_REQUIRE_REFRESH);
			}
		}
	}

	/**
	 * 
	 * @param resource
	 * @param type
	 */
	private void removeDirty(IResource resource, DirtyStatus type) {

		// Removes the status outright, with no DELETED_RESOURCE entry left behind, then drops the
		// resource from folders and from its parent's children.
		Map<IResource, DirtyStatus> map = getMapOfResource(resource);

		if (map != null) {
			map.remove(resource);

			removeFromFolders(resource);

			removeFromAncestors(resource, type);
		}
	}

	/**
	 * Remove resource and its parents if necessary
	 * 
	 * @param resource
	 * @param type
	 */
	private void removeFromAncestors(IResource resource, DirtyStatus type) {

		if (resource == null || resource.getParent() == null)
			return;

		IResource parent = resource.getParent();

		if (parent.getType() == IResource.ROOT)
			return;

		Set<IResource> list = tree.get(parent);

		// A parent with no set in tree was never linked, so nothing above it is changed.
		if (list == null)
			return;

		list.remove(resource);

		// Only a parent whose last tracked child is gone loses its status, and only then is it
		// taken out of higher levels.
		if (list.isEmpty()) {
			// Parent has no remaining children, clear its status
			Map<IResource, DirtyStatus> map = getMapOfResource(parent);
			map.remove(parent);

			removeFromFolders(parent);

			resourceProvider.resourceModified(parent, type);
		}

		if (list.isEmpty() && parent.getType() != IResource.PROJECT && parent.getType() != IResource.ROOT) {
			removeFromAncestors(parent, type);
		}
	}

	/**
	 * @param resource
	 * @return
	 */
	public DirtyStatus getDirtyType4Resource(IResource resource) {

		DirtyStatus type = null;

		if (resource != null) {
			IProject project = resource.getProject();

			if (project != null) {
				Map<IResource, DirtyStatus> map = model.get(project);

				if (map != null) {
					type = map.get(resource);

					if ((resource.getType() == IResource.PROJECT) && (type == DirtyStatus.NONE))
						return null;
				}
			}
		}

		return type;
	}

	/**
	 * Resolve Empty folders, that remain in project
	 * 
	 * @param project
	 */
	private void resolveEmptyFolders(IProject project) {

		if (project == null)
			return;

		Set<IFolder> setOfFolders = folders.get(project);

		if (setOfFolders == null)
			return;

		// Shadows the folders field. Empty folders are gathered first because buildChangingModel
		// removes them from the set being iterated.
		Set<IFolder> folders = new HashSet<IFolder>();

		Iterator<IFolder> iter = setOfFolders.iterator();

		while (iter.hasNext()) {
			IFolder folder = iter.next();

			if ((folder != null) && isFolderEmpty(folder)) {
				folders.add(folder);
			}
		}

		Iterator<IFolder> foldersIterator = folders.iterator();

		while (foldersIterator.hasNext()) {
			IFolder folder = foldersIterator.next();

			buildChangingModel(folder, DirtyStatus.BUILT_REQUIRE_REFRESH);
		}

		folders.clear();
	}

	/**
	 * 
	 * @param folder
	 * @return
	 */
	private boolean isFolderEmpty(IFolder folder) {

		// An untracked folder counts as empty, as does a folder whose children were all filtered
		// out or cleared.
		boolean isEmpty = false;

		Set<IResource> children = tree.get(folder);

		if (children == null || children.isEmpty()) {
			isEmpty = true;
		}

		return isEmpty;
	}
}
