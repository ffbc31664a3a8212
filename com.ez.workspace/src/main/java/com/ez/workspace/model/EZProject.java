package com.ez.workspace.model;

import com.ez.internal.analysis.config.inputs.EZProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.model.EZProxy;
import com.ez.workspace.Activator;
import com.ez.workspace.internal.Messages;
import com.ez.workspace.utils.WorkspaceLogUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbench;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract super class for all default EZProject components. It's associated to eclipse project. It enclose optional extra properties in
 * metadata file varied on the actual project type. It's a Factory to EZProxy objects (akin Compiler), which wrap the eclipse resources
 * of the project. XXX Improve maintenance of proxies 
 */
public abstract class EZProject {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" + "5737-B16\n"
            + "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

    /* Logger */
    private final static Logger L = LoggerFactory.getLogger(EZProject.class);

    /* Eclipse Project wrapped by the EZProject object */
    protected IProject project = null;

    /* Properties file extension */
    public final static String PROPERTIES_FILE = ".prop";

    /* registry of EZProxy objects associated, indexed by actual resource kind */
    protected ProxyRegistry proxiesMap = new ProxyRegistry();

    /**
     * Check if the project accept the given resource for compilation.
     * @param res - resource to discover
     * @return - true if the resource should be compiled, false otherwise.
     */
    public abstract boolean toBuild(IResource res);

    /**
     * Check if the project accept the given resource for unmarshalling.
     * @param res - resource to discover
     * @return - true if the resource should be unmarshalled, false otherwise.
     */
    public abstract boolean toUnmarshall(IResource res);

    /**
     * Accessor
     * @return Returns the project associated with this EZ project
     */
    public IProject getProject() {
        return project;
    }

    /**
     * Accessor
     * @return Returns the name of the project associated with this EZ project
     */
    public String getName() {
        return project.getName();
    }

    /**
     * Returns the location in the local file system of the associated project.
     * @return Returns the location in the local file system of the associated project
     * @see IPath
     */
    public IPath getLocation() {
        return project.getLocation();
    }

    /**
     * Saves the properties file
     * @param reset : object tells whether all fields' values should be reseted before write the object
     */
    public abstract void saveInfo(boolean reset);

    /**
     * Reads the properties file Accessor
     * @return Returns the EZProjectInfo object bind with this EZ project
     */
    public abstract EZProjectInfo getInfo();

    /**
     * Performs first time initialization loading proxy registry and caches
     */
    protected abstract void init();

    /**
     * Renames a file previously associated with project resources
     * @param prev : previous resource
     * @param newResourcePath : new path for the resource
     */
    protected abstract void renameFile(IResource prev, IPath newResourcePath);

    /**
     * Removes the resource from the project registries
     * @param resource : resource to be removed
     * @param isModelCreated : true if a derived model has been created for the removed resource, false otherwise
     */
    protected abstract void removeResource(IResource resource, boolean isModelCreated);

    /**
     * Determine the model resource id of the given source resource, if any.
     * @param original The given source resource.
     * @return The model resource id if true.
     */
    public abstract EZEntityID getModelID(IResource original);

    /**
     * Returns the light model identifier for the given resource
     * @param original : resource for which a light model identifier should be returned
     * @return Returns the model usee identifier for the given resource
     */
    public abstract EZEntityID getLightModelID(IResource original);

    /**
     * Basic label for {@link EZProjectsNavigator}
     * @param resource : resource for which a label should be computed
     * @return Returns the label to be drawn on {@link EZProjectsNavigator}
     */
    public abstract String getLabel4Navigator(IResource resource);

    /**
     * Basic label for {@link EZProjectsNavigator}
     * @param resource - resource for which an image should be computed
     * @return Returns the image to be drawn on {@link EZProjectsNavigator}
     */
    public abstract Image getImage4Navigator(IResource resource);

    /**
     * Basic Image based on resource type
     * @param type : resource type for which provides an image
     * @return Returns default image for the given resource type
     */
    public abstract Image getImage4Type(int type);

    /**
     * Temporarly, I use simple default images. To be reviewed (linked with extensions)
     * @param res : resource to discover
     * @return Returns a default image for the given source resource
     */
    public static Image getDefaultImage(IResource res) {
        // Images come from the workbench shared images, so they are shared and must not be
        // disposed by callers.
        IWorkbench workbench = Activator.getDefault().getWorkbench();
        switch (res.getType()) {
        case IResource.FILE:
            return workbench.getSharedImages().getImage(ISharedImages.IMG_OBJ_FILE);
        case IResource.FOLDER:
            return workbench.getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
        case IResource.PROJECT:
            // Closed projects get a distinct image; the cast is safe because the type is PROJECT.
            if (((IProject) res).isOpen()) {
                return workbench.getSharedImages().getImage(ISharedImages.IMG_OBJ_PROJECT);
            }
            return workbench.getSharedImages().getImage(ISharedImages.IMG_OBJ_PROJECT_CLOSED);
        // Resource types other than file, folder and project get no image.
        default:
            return null;
        }
    }

    /**
     * @return The default resource kind to be used for search and indexing
     */
    public abstract int getDefaultKind();

    /**
     * Get a resource managed by the project having the given name
     * @param name : name of the resource to search
     * @return Returns the resource found or null if no resource is bind with the given name
     */
    public abstract IResource getResource(String name, int kind);

    /**
     * @param checked : types (BMS, COBOL, Mapset, ...) that are not hidden
     * @param hiddenNames : resource names that are hidden
     * @return The resources, excluding library resources whose ClearQuest kind is unknown. If checked is empty, a set of all source
     *         directories is returned.
     */
    public abstract Set<IResource> getResources(final Integer checked, final List<String> hiddenNames);

    /**
     * @param checked : types (BMS, COBOL, Mapset, ...) that are not hidden
     * @param hiddenNames : resource names that are hidden
     * @param selectedFolders : folders that are currently selected
     * @return null if selectedFolders is not empty, otherwise the result of {@link #getResources(Integer, List)}.
     */
    public Set<IResource> getResources(Integer checked, List<String> hiddenNames, HashSet<String> selectedFolders) {
        // Any selected folder short-circuits the lookup with null, so callers must handle null as
        // well as a set.
        if (selectedFolders != null && !selectedFolders.isEmpty()) {
            return null;
        }
        return getResources(checked, hiddenNames);
    }

    /**
     * @return A string describing the element type (COBOL, SQL, XML, ...) as a string used by EZProxy implementations
     */
    public abstract String getStringTypeByKind(Integer i);

    /**
     * @param res : resource to discover
     * @return Returns the resource type (COBOL, BMS, SQL ...) of the given resource eventually using EZProjectInfo or extension
     */
    public abstract int getResourceType(IResource res, EZProjectInfo info, boolean checkExtension);

    /**
     * Accessor
     * @return Returns the root imported resources of the associated Eclips project. They are basically just plain folders (sub
     *         folders are not considered).
     */
    public Set<IResource> getRootFolders() {
        // Stays null if reading members fails, letting callers tell a failure from an empty
        // project.
        Set<IResource> result = null;

        try {
            IResource[] all = getProject().members();
            result = new HashSet<IResource>();
            for (IResource each : all) {
                // Only direct child folders are kept; files and nested folders are skipped.
                if (each.getType() == IResource.FOLDER) {
                    result.add(each);
                }
            }
        } catch (Exception e) {
            // The exception itself is not logged, only the project name.
            L.error("Cannot get root folders for project {}", getProject().getName());
        }

        return result;
    }

    /**
     * @return This project's hidden resources, i.e. recompiled resources. This is not the same as the graph model resource, which is
     *         derived from the source resource but bears a different extension.
     */
    public abstract List getHiddenResources();

    /**
     * Determine the availability of the annotations defined for this source resource.
     * @param resource The source resource.
     * @return true, if the annotations are available or false, if they are generated from the last translation context.
     */
    public abstract boolean areAnnotationsAvailable(IResource resource);

    /**
     * @param kind : resource kind for which the filter is requested
     * @return Returns the filter string to be used for searching resource kinds, e.g. Java, Siebel objects, etc.
     */
    public abstract String getFilterStringForProxy(int kind);

    /**
     * @param sourceResource : resource
     * @param type : resource type
     * @return The ClearQuest database type related to the source resource.
     */
    public abstract Integer getDBType(IResource sourceResource, Integer type);

    @Override
    public String toString() {
        return getName();
    }

    /**
     * @return Returns true if annotations are loaded for this project
     */
    public abstract boolean acceptAnnotation();

    /**
     * @param project : project for which the serialized EZProjectInfo should be returned
     * @return Returns the serialized EZProjectInfo object for the given project
     */
    public static File getSerializationFile(IProject project) {
        // A missing project yields null instead of a file path.
        if (!project.exists()) {
            return null;
        }

        IPath workingLocation = project.getLocation();

        // append the properties file name
        return workingLocation.addTrailingSeparator().append(EZProject.PROPERTIES_FILE).toFile();
    }

    /**
     * Clean proxies registry Used at rebuild of all Property of the eclipse project
     */
    public abstract void cleanProxies();

    /**
     * Instantiate the EZ properties for the given project.
     * @param project IProject for which the serialized EZProjectInfo object must be returned.
     * @return EZProjectInfo The serialized EZProjectInfo object for the given IProject
     */
    public abstract EZProjectInfo readInfo(IProject project);

    /**
     * set the BinarInfo to the EZProject.
     * @param info : EZProjectInfo to set
     */
    public abstract void setInfo(EZProjectInfo info);

    /**
     * Get a contributor to the name of the resource in property view or other UI component dedicated to present the synthesis data
     * contained in the component hosted. Useful for presenting specific info (Like a context name for a Siebel Resource)
     */
    public abstract Object getPropertiesContributor(Object eObject, Class aClass);

    /**
     * Create a properly specialized EZProxy object basically wrapping a given Eclipse resource and associated to the corresponding
     * Eclipse project
     * @param kind : reource kind for which an EZProxy should be built
     * @return Returns the specialized EZProxy object to handle the resource
     */
    public abstract EZProxy buildProxy(Integer kind);

    /**
     * @param set : Set for which the operation should be performed
     * @param path : path to find in the list
     * @param doDeepResearch - check for paterns
     * @return Returns true if the given list contains the given path
     */
    protected boolean listContainsPath(Set set, IPath path, boolean doDeepResearch) {
        // The set holds OS-style path strings, so the path is converted before the exact lookup.
        String strPath = path.toOSString();
        if (set != null) {
            if (set.contains(strPath)) {
                return true;
            } else if (doDeepResearch) {
                // Deep search treats each entry as a prefix: the given path matches when it begins
                // with all segments of the entry.
                Iterator iter = set.iterator();

                while (iter.hasNext()) {
                    String strPth = (String) iter.next();

                    if (strPth != null) {
                        IPath _p = new Path(strPth);
                        int match = path.matchingFirstSegments(_p);
                        // Example: for entry a/b and path a/b/c, two segments match and the entry
                        // has two, so it counts; for entry a/b/d the match stops at two of three.
                        if (match > 0) {
                            // match the ent of the string
                            if (match == _p.segmentCount()) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * @param resource : resource for which a check should be performed
     * @return Returns true if the given resource should be visible in {@link EZProjectNavigator}
     */
    public abstract boolean isVisibleResource(IResource resource);

    /**
     * @param resourceName : name of the resource to found
     * @return Returns the IResource, of EZ managed type, corresponding to the given resource name
     */
    protected IResource findResource(String resourceName, Object[] objects) {
        // Searches depth first and returns the first name match, compared ignoring case.
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] instanceof IResource) {
                IResource resource = (IResource) objects[i];
                // check for derived resources like output
                if (resource.isDerived()) {
                    continue;
                }
                // dot files/folders should not appear
                if (resource.getName().startsWith(".")) {
                    continue;
                }
                if (resource.getName().equalsIgnoreCase(resourceName)) {
                    return resource;
                }

                // if the resource is a folder or project, go into it to find
                // another one?
                if (resource instanceof IContainer) {
                    IContainer container = (IContainer) resource;
                    try {
                        // A failure reading one container is logged and the search goes on with
                        // its siblings.
                        IResource result = findResource(resourceName, container.members());
                        if (result != null) {
                            return result;
                        }
                    } catch (CoreException e) {
                        L.error("not found resource with name {} in project {}", new Object[] { resourceName, getName(), e });
                    }
                }
            } else {
                // Non-resource elements only cause a warning; the loop keeps going.
                String[] param = { resourceName };
                WorkspaceLogUtil.warn(Messages.getString(EZProject.class, "resource.not.found.warn", param), null);
            }
        }
        return null;
    }

    public Class getProxyClass(IFile file) {
        return null;
    }

    /**
     * Get the instance of the project input type of the associated project
     * @return EZProjectInputType
     */
    public EZProjectInputType getProjectInputTypeInstance() {
        return new EZProjectInputType();
    }

    /**
     * @param resourceNames : names of the resources to return
     * @return The resources that correspond to the given resource names. If a resource cannot be found, the corresponding element is
     *         null.
     */
    protected IResource[] getResources(String[] resourceNames) {
        // Keeps index alignment with resourceNames: a missing or nonexistent member leaves null at
        // that position.
        IResource[] result = new IResource[resourceNames.length];
        for (int i = 0; i < resourceNames.length; i++) {
            IResource member = getProject().findMember(resourceNames[i]);
            if (member != null && member.exists()) {
                result[i] = member;
            }

        }
        return result;
    }
}
