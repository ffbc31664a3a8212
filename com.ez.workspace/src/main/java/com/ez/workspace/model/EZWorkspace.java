/*
 * Builds one shared workspace registry from Eclipse extension points and serves project and
 * analysis lookups from it. getInstance creates the registry in a fixed order: it runs
 * initializers, maps project natures to instantiator classes, loads categories and then analysis
 * types, records view-source service classes, adds a job listener, and registers every open
 * project that has an instantiator. Projects are stored by name as entity IDs carrying an
 * EZProjectIDSg segment, and the EZProject model is read back from that segment. Analysis types
 * are matched to an input object by its class and context. Analysis jobs are tracked per entity
 * and per job class, and jobs of one class for one entity share a scheduling rule.
 */
package com.ez.workspace.model;

import com.ez.internal.analysis.config.context.IgnoreContext;
import com.ez.internal.analysis.config.inputs.AnalysisInputType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.id.EZSegment;
import com.ez.protection.Registry;
import com.ez.workspace.Activator;
import com.ez.workspace.analysis.EZAnalysisType;
import com.ez.workspace.analysis.job.GraphTranslateJob;
import com.ez.workspace.gotosource.IGoToSourceService;
import com.ez.workspace.init.Initializer;
import com.ez.workspace.internal.Messages;
import com.ez.workspace.model.segments.EZProjectIDSg;
import com.ez.workspace.utils.WorkspaceLogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * State lives in instance maps filled at creation. Projects are keyed by project name,
 * instantiator classes by nature id, view-source service classes by contributor id, and analysis
 * types are kept in extension order. Jobs are nested as entity ID, then job class, then a set of
 * instances. Only projectsMap is a synchronized map; the others are plain collections.
 */
public class EZWorkspace implements IAdaptable {
	public static final String COPYRIGHT = "\n"
			+ "\n"
			+ "Licensed Materials - Property of ExampleCo\n"
			+ "5737-B16\n"
			+ "\ufffd\ufffd Copyright ExampleCo 2003, 2021.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with ExampleCo.\n" + "\n";

	private static final Logger L = LoggerFactory.getLogger(EZWorkspace.class);

	// singleton
	private static EZWorkspace inst;

	// analysis actions extension point id
	private static final String ACTIONS_EXTENSION_POINT = "com.ez.workspace.analysis";
	private static final String VIEW_SOURCE_EXTENSION_POINT = "com.ez.workspace.viewsource";

	// project extension point id
	private static final String PROJECT_EXTENSION_POINT = "com.ez.workspace.project";

	// initializers extension point
	private static final String INITIALIZERS_EXTENSION_POINT = "com.ez.workspace.init";

	private static final String ANALYSIS_CATEGORY_EXTENSION_POINT = "com.ez.workspace.analysis.category";

	// com.ez.workspace.analysis
	private static final String ANALYSIS_ATTR_NAME = "name", //$NON-NLS-1$
			ANALYSIS_ATTR_CLAZZ = "class", //$NON-NLS-1$
			ANALYSIS_ATTR_ID = "id", //$NON-NLS-1$
			ANALYSIS_ELEMENT_INPUT = "input", //$NON-NLS-1$
			ANALYSIS_INPUT_ATTR_CLAZZ = "class", //$NON-NLS-1$
			ANALYSIS_INPUT_ATTR_CONTEXT = "context", ANALYSIS_INPUT_ATTR_AVAILABILITY = "availability",
			ANALYSIS_INPUT_ATTR_EQUALS = "equals"; //$NON-NLS-1$

	private static final String ANALYSIS_ATTR_ICON = "icon";

	private static final String ANALYSIS_INPUT_FILTER_CLAZZ = "filter";

	private static final String ANALYSIS_ATTR_VARIANT = "variant";

	private static final String ANALYSIS_ATTR_CATEGORY = "category";

	private static final String ANALYSIS_ATTR_HASSETTINGS = "hasSettings";

	private static final String ANALYSIS_ATTR_VIEWID = "viewID";

	// projects map: key - project name, value - EZEntityID
	private Map<String, EZEntityID> projectsMap = Collections.synchronizedMap(new HashMap<String, EZEntityID>());

	// cache extension point for analysis
	private List<EZAnalysisType> analysisTypes = new ArrayList<EZAnalysisType>();

	// category manager
	private CategoryManager categoryManager = new CategoryManager();

	// associate nature id to an EZProjectInstantiator class
	private Map<String, Class<EZProjectInstantiator>> prjInstantiators = new HashMap<String, Class<EZProjectInstantiator>>();

	// associate each EZentity with a set of jobs
	private Map<EZEntityID, Map<Class<? extends Job>, Set<GraphTranslateJob>>> jobs = new HashMap<EZEntityID, Map<Class<? extends Job>, Set<GraphTranslateJob>>>();

	// associate contributor id to an {@link IGoToSourceService} class
	private Map<String, Class> viewSourceContributors = new HashMap<String, Class>();

	private EZWorkspace() {
	}

	// maps project nature ids to instantiator classes
	private void loadProjectInstantiators() {
		// Each configuration element maps its natureid attribute to a class loaded through the
		// contributing bundle. If two elements declare the same nature, the later one replaces the
		// earlier one.
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint(PROJECT_EXTENSION_POINT);
		if (point == null) {
			L.error("{} was not properly registered", PROJECT_EXTENSION_POINT);
			return;
		}
		IExtension[] extensions = point.getExtensions();
		for (int i = 0; i < extensions.length; i++) {
			IExtension ext = extensions[i];
			IConfigurationElement[] configElements = ext.getConfigurationElements();
			if (configElements != null) {
				for (int j = 0; j < configElements.length; j++) {
					// get contributor
					IContributor contributor = configElements[j].getContributor();
					Bundle contributorBundle = Platform.getBundle(contributor.getName());
					// create class
					Class instClass = null;
					try {
						instClass = contributorBundle.loadClass(configElements[j].getAttribute("instantiator"));
					} catch (ClassNotFoundException ex) {
						ex.printStackTrace();
					}
					String natureName = configElements[j].getAttribute("natureid");
					// The put happens even when loading failed. The value is then null, and
					// getInstantiator would fail when it tries to instantiate it.
					prjInstantiators.put(natureName, instClass);
				}
			}
		}
	}

	/**
	 * Synchronized so that only one thread builds the registry. inst is assigned before loading
	 * starts, so a getInstance call made on this thread during loading (for example from an
	 * initializer) gets the partly loaded instance instead of starting a new build.
	 */
	public static synchronized EZWorkspace getInstance() {
		if (inst == null) {
			inst = new EZWorkspace();
			// Initializers run first. Instantiators load before projects are registered, because
			// registration needs them. Categories load before analyses, so the category manager
			// already holds the categories when analysis entries are added.
			inst.loadInitializers();
			inst.loadProjectInstantiators();
			inst.loadCategories();
			inst.loadAnalysis();
			inst.loadViewSourceContributors();

			// listen to job changes
			IJobChangeListener jl = new EZAnalysisJobListener();
			Job.getJobManager().addJobChangeListener(jl);

			// register all ez* projects in the workspace
			IProject[] prjs = ResourcesPlugin.getWorkspace().getRoot().getProjects();
			for (int i = 0; i < prjs.length; i++) {
				IProject prj = prjs[i];
				// Closed projects are skipped because their description cannot be read. A project
				// with no matching nature gets a null instantiator and is left unregistered.
				if (prj.isOpen()) {
					EZProjectInstantiator instantiator = inst.getInstantiator(prj);
					if (instantiator != null) {
						// the method is not synchronized
						inst.registerProject(prj, true, instantiator);
					}
				}
			}
		}

		return inst;
	}

	/**
	 * Reads the id, class and name of each view-source contribution. A class that fails to load is
	 * logged and not recorded.
	 */
	private void loadViewSourceContributors() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint(VIEW_SOURCE_EXTENSION_POINT);
		if (point == null) {
			WorkspaceLogUtil.err(Messages.getString(EZWorkspace.class, "notRegistered.log", //$NON-NLS-1$
					new String[] { VIEW_SOURCE_EXTENSION_POINT }), null);
			return;
		}
		IExtension[] extensions = point.getExtensions();
		for (int i = 0; i < extensions.length; i++) {
			IExtension ext = extensions[i];
			IConfigurationElement[] configElements = ext.getConfigurationElements();
			if (configElements != null) {
				L.debug("ViewSourceContributors number {}", configElements.length);
				for (int j = 0; j < configElements.length; j++) {
					IConfigurationElement element = configElements[j];
					String classViewSourceContributor = element.getAttribute(ANALYSIS_ATTR_CLAZZ);
					String id = element.getAttribute(ANALYSIS_ATTR_ID);
					String name = element.getAttribute(ANALYSIS_ATTR_NAME);
					IContributor contributor = element.getContributor();
					Bundle contributorBundle = Platform.getBundle(contributor.getName());
					Class instClass = null;
					try {
						instClass = contributorBundle.loadClass(classViewSourceContributor);
						// Keyed by contribution id, so a repeated id keeps only the class seen
						// last.
						registerViewSourceContributorClass(id, instClass);
					} catch (ClassNotFoundException ex) {
						L.error("could not load class {} : {} ", classViewSourceContributor, ex);
					}

				}
			}
		}
	}

	private void registerViewSourceContributorClass(String id, Class srv) {
		viewSourceContributors.put(id, srv);
	}

	/**
	 * Builds a fresh set of service objects on every call, using each class's no-argument
	 * constructor. A class that cannot be instantiated is logged and left out.
	 */
	public Collection<IGoToSourceService> getViewSourceContributors() {
		Set<IGoToSourceService> contrSet = new HashSet<IGoToSourceService>();
		for (Class<IGoToSourceService> c : viewSourceContributors.values()) {
			try {
				IGoToSourceService srv = c.newInstance();
				contrSet.add(srv);
			} catch (IllegalAccessException | InstantiationException e) {
				L.error("could not instantiate class {} : {} ", c, e);
			}
		}
		// Returns null instead of an empty set when nothing could be created, so callers must
		// check for null.
		return contrSet.isEmpty() ? null : contrSet;
	}

	/**
	 * Gets all initializers and runs them
	 */
	private void loadInitializers() {
		// Each initializer runs at most once, during singleton creation. A failure to load, create
		// or run one is logged and the loop moves on to the next.
		L.debug("loading initializers");
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint(INITIALIZERS_EXTENSION_POINT);
		if (point == null) {
			L.error("{} was not properly registered", INITIALIZERS_EXTENSION_POINT);
			return;
		}
		IExtension[] extensions = point.getExtensions();
		for (int i = 0; i < extensions.length; i++) {
			IExtension ext = extensions[i];
			IConfigurationElement[] configElements = ext.getConfigurationElements();

			if (configElements != null) {
				for (int j = 0; j < configElements.length; j++) {
					// get contributor
					IContributor contributor = configElements[j].getContributor();
					Bundle contributorBundle = Platform.getBundle(contributor.getName());
					Class instClass = null;
					// create a class
					String clazz = configElements[j].getAttribute("class");
					try {
						instClass = contributorBundle.loadClass(clazz);
					} catch (ClassNotFoundException ex) {
						L.error("could not load {}", clazz, ex);
					}
					if (instClass != null) {
						Initializer init = null;
						try {
							init = (Initializer) instClass.newInstance();
						} catch (Exception e) {
							L.error("could not instatiate {}", clazz, e);
						}
						if (init != null)
							try {
								init.run();
							} catch (Throwable t) {
								L.error("while running initializer {}", clazz, t);
							}
					}
				}
			}
		}
	}

	/**
	 * Picks an instantiator class from the project's natures. Returns null, with a warning, when
	 * none matches or when reading the description or creating the instance fails.
	 */
	public EZProjectInstantiator getInstantiator(IProject prj) {
		EZProjectInstantiator instantiator = null;
		try {
			// instantiator class name stored for the project, if any
			String instantiatorClsName = com.ez.workspace.mu.client.Utils.getProjectInstantiator(prj);
			boolean mustVerifyName = false;
			// An empty stored name counts as no name, so the first matching nature wins without a
			// name check.
			if (instantiatorClsName != null && !instantiatorClsName.equals("")) {
				mustVerifyName = true;
			}
			Class instantiatorCls = null;
			IProjectDescription description = prj.getDescription();
			String natures[] = description.getNatureIds();
			// natures are checked from last to first
			for (int i = natures.length - 1; i >= 0; i--)
				if (prjInstantiators.containsKey(natures[i])) {
					// With a stored name, the loop keeps scanning until a class name matches. If
					// none matches, the class of the last nature checked is kept. For example,
					// with natures [A, B, C] where A and C have instantiators and the stored name
					// matches neither, C is tried first, then A, and A's class is used.
					instantiatorCls = prjInstantiators.get(natures[i]);
					if (mustVerifyName) {
						if (instantiatorClsName.equals(instantiatorCls.getName())) {
							break;
						}
					} else {
						break;
					}

				}
			// A new instantiator instance is created on every call via its no-argument
			// constructor.
			if (instantiatorCls != null) {
				instantiator = (EZProjectInstantiator) instantiatorCls.newInstance();
			}
		} catch (Exception e) {
			L.error("could not get an instantiator", e);
		}
		if (instantiator == null) {
			L.warn("{} project does not have EZ* nature!", prj);
		}
		return instantiator;
	}

	/**
	 * Returns null, not an empty array, when no project is registered. The copy to an array is
	 * taken from the synchronized map, so later registrations do not affect the result.
	 */
	public EZProject[] getProjects() {
		EZProject[] projs = null;
		if (!projectsMap.isEmpty()) {
			EZProjectIDSg sg;
			EZEntityID ids[] = projectsMap.values().toArray(new EZEntityID[] {});
			projs = new EZProject[ids.length];
			EZEntityID id = null;
			for (int i = 0; i < ids.length; i++) {
				id = ids[i];
				sg = id.getSegment(EZProjectIDSg.class);
				projs[i] = sg.getEzProject();
			}
			return projs;
		}
		return projs;
	}

	/**
	 * Same as getProjects but returns the ID segments themselves; null when nothing is registered.
	 */
	public EZProjectIDSg[] getProjectIDs() {
		EZProjectIDSg[] projs = null;
		if (!projectsMap.isEmpty()) {
			EZEntityID ids[] = projectsMap.values().toArray(new EZEntityID[] {});
			projs = new EZProjectIDSg[ids.length];
			EZEntityID id = null;
			for (int i = 0; i < ids.length; i++) {
				id = ids[i];
				projs[i] = id.getSegment(EZProjectIDSg.class);
			}
			return projs;
		}
		return projs;
	}

	/**
	 * Asks the platform adapter manager first. The by-name lookup is tried only when no adapter
	 * was found, and it may load the contributing bundle to supply one.
	 */
	@Override
	public Object getAdapter(Class adapterClass) {
		IAdapterManager manager = Platform.getAdapterManager();
		Object adapter = manager.getAdapter(this, adapterClass);
		if (adapter == null) {
			adapter = manager.loadAdapter(this, adapterClass.getName());
		}
		return adapter;
	}

	/**
	 * String-typed variant of the lookup above, using the adapter type's name directly.
	 */
	public Object getAdapter(String adapterClass) {
		IAdapterManager manager = Platform.getAdapterManager();
		Object adapter = manager.getAdapter(this, adapterClass);
		if (adapter == null) {
			adapter = manager.loadAdapter(this, adapterClass);
		}
		return adapter;
	}

	/**
	 * Prepares project infos.
	 */
	public void registerProject(IResource resource, boolean refreshModel, EZProjectInstantiator instantiator) {
		// Keyed by project name, so registering an already known project only logs and keeps the
		// existing model. The resource is cast to IProject and must be one.
		if (!projectsMap.containsKey(resource.getName())) {
			EZProject ezProject = instantiator.instantiate((IProject) resource, false);
			EZEntityID id = newProjectID(ezProject);
			projectsMap.put(resource.getName(), id);
			WorkspaceLogUtil.info(Messages.getString(EZWorkspace.class, "register.project.log", //$NON-NLS-1$
					new String[] { resource.getName() }));
		} else {
			WorkspaceLogUtil.info(Messages.getString(EZWorkspace.class, "project.registered.already.log", //$NON-NLS-1$
					new String[] { resource.getName() }));
		}

		// The refresh runs even for an already registered project, loading its model info if it
		// has not been loaded yet.
		if (refreshModel)
			getPrjModel(resource);
	}

	/**
	 * Returns the project entity ID.
	 */
	public EZEntityID getProjID(IResource resource) {
		return projectsMap.get(resource.getName());
	}

	/**
	 * Returns the project model.
	 *
	 */
	public EZProject getPrjModel(IResource resource) {
		EZEntityID entityID = projectsMap.get(resource.getName());
		EZProject proj = null;

		if (entityID != null) {
			proj = getEZProject(entityID);

			// initialize the model if it is not loaded yet
			if (proj != null && proj.getInfo() == null) {
				// A model with null info has not been initialized yet; init is done lazily here,
				// on first access.
				proj.init();
			}
		}
		return proj;
	}

	/**
	 * Saves the model only when saveInfo is true and this client is the project's owner, then
	 * drops the project from the map.
	 */
	public void unregisterProject(IResource resource, boolean saveInfo) {
		EZEntityID entityID = projectsMap.get(resource.getName());
		if (entityID != null) {
			// project EZProject
			EZProject proj = getEZProject(entityID);
			if (proj != null) {
				if (saveInfo) {
					if (com.ez.workspace.mu.client.Utils.isOwner(proj.getProject())) {
						proj.saveInfo(false);
					} else {
						L.debug("not save project's model; client is not owner");
					}
				}
				projectsMap.remove(resource.getName());
				WorkspaceLogUtil.info(Messages.getString(EZWorkspace.class, "unregister.project.log", //$NON-NLS-1$
						new String[] { resource.getName() }));
			} else {
				// When the entity has no EZProject, only a log line is written and the map entry
				// stays in place.
				WorkspaceLogUtil
						.info(Messages.getString(EZWorkspace.class, "prj.log", new String[] { resource.getName() })); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Returns the ez model project for a given ID.
	 */
	public EZProject getEZProject(EZEntityID entityID) {

		// Assumes the ID carries an EZProjectIDSg segment, as IDs from newProjectID do.
		EZProjectIDSg projID = entityID.getSegment(EZProjectIDSg.class);
		return projID.getEzProject();
	}

	public static boolean hasNature(IProject project, String natureID) {
		return com.ez.internal.utils.Utils.hasNature(project, natureID);

	}

	/**
	 * Wraps the model in a single-segment entity ID; getEZProject and getProjects depend on that
	 * segment.
	 */
	public EZEntityID newProjectID(EZProject project) {
		EZEntityID projID = new EZEntityID();
		EZSegment projSG = new EZProjectIDSg(project);

		projID.addSegment(projSG);
		return projID;
	}

	/**
	 * Resolves the resource to its project's registered model and asks that model for the
	 * resource's ID. Returns null when the project is not registered.
	 */
	public EZEntityID getModelEntityID(IResource resource) {
		EZEntityID modelID = null;

		IProject prj = resource.getProject();

		EZEntityID prjID = getProjID(prj);

		if (prjID != null) {
			EZProjectIDSg prjSg = prjID.getSegment(EZProjectIDSg.class);
			EZProject project = prjSg.getEzProject();

			modelID = project.getModelID(resource);
		}

		return modelID;
	}

	/**
	 * Builds an analysis type from every element. Elements rejected by getAnalysisType come back
	 * null and are skipped by registerAnalysisType.
	 */
	private void loadAnalysis() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint(ACTIONS_EXTENSION_POINT);
		if (point == null) {
			WorkspaceLogUtil.err(Messages.getString(EZWorkspace.class, "notRegistered.log", //$NON-NLS-1$
					new String[] { ACTIONS_EXTENSION_POINT }), null);
			return;
		}
		IExtension[] extensions = point.getExtensions();
		for (int i = 0; i < extensions.length; i++) {
			IExtension ext = extensions[i];
			IConfigurationElement[] configElements = ext.getConfigurationElements();
			if (configElements != null) {
				for (int j = 0; j < configElements.length; j++) {
					EZAnalysisType aType = getAnalysisType(configElements[j]);
					registerAnalysisType(aType);
				}
			}
		}
	}

	private void loadCategories() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint(ANALYSIS_CATEGORY_EXTENSION_POINT);
		if (point == null) {
			WorkspaceLogUtil.err(Messages.getString(EZWorkspace.class, "notRegistered.log", //$NON-NLS-1$
					new String[] { ANALYSIS_CATEGORY_EXTENSION_POINT }), null);
			return;
		}

		for (IExtension ext : point.getExtensions()) {
			IConfigurationElement[] configElements = ext.getConfigurationElements();
			if (configElements != null) {
				for (IConfigurationElement config : configElements)
					loadCategory(config);
			}
		}
	}

	/**
	 * The icon path is resolved against the contributing plugin. The category attribute is passed
	 * through as read, which may be null.
	 */
	private void loadCategory(IConfigurationElement element) {
		Category c = new Category(element.getAttribute(ANALYSIS_ATTR_ID), element.getAttribute(ANALYSIS_ATTR_NAME));
		String iconPath = element.getAttribute(ANALYSIS_ATTR_ICON);
		if (iconPath != null) {
			ImageDescriptor imgDescriptor = Activator
					.imageDescriptorFromPlugin(element.getContributor().getName(), iconPath);
			c.setImageDescriptor(imgDescriptor);
		}
		c.setCategory(element.getAttribute(ANALYSIS_ATTR_CATEGORY));

		categoryManager.register(c);
	}

	/**
	 * Each accepted analysis is both added to the list, in load order, and exposed to the category
	 * manager as an entry carrying the same id, name, icon, category, settings flag and view id.
	 */
	private void registerAnalysisType(EZAnalysisType type) {
		if (type != null) {
			analysisTypes.add(type);

			CategoryEntry ce = new CategoryEntry(type.getId(), type.getName());
			ce.setBundle(type.getBundle());
			ce.setImageDescriptor(type.getIconDescriptor());
			ce.setAnalysisType(type);
			ce.setCategory(type.getCategory());
			ce.setHasSettings(type.hasSettings());
			ce.setViewId(type.getViewId());

			categoryManager.register(ce);
		}
	}

	/**
	 * Returns null when the registry check rejects the class name; otherwise it fills a type from
	 * the element's attributes, filter and input children.
	 */
	private EZAnalysisType getAnalysisType(IConfigurationElement element) {
		EZAnalysisType ret = null;
		String classAnalysis = element.getAttribute(ANALYSIS_ATTR_CLAZZ);
		
		boolean value = Registry.getInstance().check(classAnalysis);
		// Publishes the check result as a property change on the preference store, with old value
		// false and new value equal to the check result.
		PlatformUI.getPreferenceStore().firePropertyChangeEvent("action", new Boolean(false), new Boolean(value));
        
		if (value) {
			ret = new EZAnalysisType();
			// get contributor
			IContributor contributor = element.getContributor();
			Bundle contributorBundle = Platform.getBundle(contributor.getName());
			String variant = element.getAttribute(ANALYSIS_ATTR_VARIANT);
			ret.setVariant(variant);
			String name = element.getAttribute(ANALYSIS_ATTR_NAME);
			ret.setName(name);
			// get the contributing class
			Class clazz = getClassFromAttribute(element, contributorBundle, ANALYSIS_ATTR_CLAZZ);
			ret.setClazz(clazz);
			// get id
			ret.setId(element.getAttribute(ANALYSIS_ATTR_ID));

			ret.setCategory(element.getAttribute(ANALYSIS_ATTR_CATEGORY));
			String hasSettings = element.getAttribute(ANALYSIS_ATTR_HASSETTINGS);
			// Without the attribute the settings flag keeps the default of EZAnalysisType.
			if (hasSettings != null) {
				ret.setHasSettings(Boolean.parseBoolean(hasSettings));
			}

			readInputFilter(ret, element, contributorBundle);

			// get the icon
			String iconPath = element.getAttribute(ANALYSIS_ATTR_ICON);
			if (iconPath != null) {
				ImageDescriptor imgDescriptor = Activator
						.imageDescriptorFromPlugin(contributor.getName(), iconPath);
				ret.setIconDescriptor(imgDescriptor);
			}

			// get the inputTypes
			IConfigurationElement[] inputs = element.getChildren(ANALYSIS_ELEMENT_INPUT);
			// An input is added only when both its input class and its context class load and the
			// availability test passes. Any other input is dropped without a message from this
			// loop.
			for (int i = 0; i < inputs.length; i++) {
				Class inClass = getClassFromAttribute(inputs[i], contributorBundle, ANALYSIS_INPUT_ATTR_CLAZZ);
				Class ctxClass = getClassFromAttribute(inputs[i], contributorBundle, ANALYSIS_INPUT_ATTR_CONTEXT);
				if (inClass != null && ctxClass != null) {
					if (testAvailability(inputs[i])) {
						// the input is OK!
						AnalysisInputType ait = new AnalysisInputType();
						ait.setInput(inClass);
						ait.setContext(ctxClass);
						// Only "true" or "false", in any letter case, change the flag; any other
						// value, or none, leaves the AnalysisInputType default.
						String eqString = inputs[i].getAttribute(ANALYSIS_INPUT_ATTR_EQUALS);
						if ("true".equalsIgnoreCase(eqString)) {
							ait.setEquals(true);
						}
						if ("false".equalsIgnoreCase(eqString)) {
							ait.setEquals(false);
						}
						ret.addInputType(ait);
					}
				}
			}
			// get id view
			ret.setViewId(element.getAttribute(ANALYSIS_ATTR_VIEWID));
			
			return ret;
		}
		return ret;
	}

	/**
	 * Reads the input filter of an analysis: its filter attribute, else the first of its filter
	 * elements, with that element's parameters.
	 */
	private void readInputFilter(EZAnalysisType ret, IConfigurationElement element, Bundle contributorBundle) {
		// input filter declared as attribute
		String inputClass = element.getAttribute(ANALYSIS_INPUT_FILTER_CLAZZ);
		// A filter attribute takes precedence, and filter child elements are then not read at all.
		if (inputClass != null) {
			Class inClass = getClassFromAttribute(element, contributorBundle, ANALYSIS_INPUT_FILTER_CLAZZ);
			ret.setInputFilterClazz(inClass);
		} else {
			// get the input filter (if any)
			IConfigurationElement[] filters = element.getChildren(ANALYSIS_INPUT_FILTER_CLAZZ);
			if (filters == null || filters.length <= 0) {
				L.debug("analysis without filter: {}", ret.getName());
			} else {
				if (filters.length != 1) {
					L.warn("analysis {} has many filters! only first it will be considered", ret.getName());
				}
				// When several filter elements exist, only the first is used, after a warning.
				IConfigurationElement filter = filters[0];
				Class inClass = getClassFromAttribute(filter, contributorBundle, ANALYSIS_INPUT_ATTR_CLAZZ);
				if (inClass != null) {
					ret.setInputFilterClazz(inClass);
					// add parameters for filter
					IConfigurationElement[] params = filter.getChildren("param");
					// Parameters are stored only when at least one param element was read; an
					// empty set leaves the parameters unset.
					if (params != null) {
						Properties parameters = new Properties();
						for (int j = 0; j < params.length; j++) {
							IConfigurationElement param = params[j];
							String name2 = param.getAttribute("name");
							String strvalue = param.getAttribute("value");
							parameters.setProperty(name2, strvalue);
						}
						if (!parameters.isEmpty()) {
							ret.setParameters(parameters);
						}
					}
				} else {
					L.warn("filter without className!");
				}
			}
		}
	}

	/**
	 * With no availability attribute the input is always available. Otherwise the attribute names
	 * a system property, and the input is available unless that property is missing or equals
	 * "false" ignoring case. For example, with -Dfoo=yes and availability="foo" the input is kept.
	 */
	private boolean testAvailability(IConfigurationElement input) {
		String availability = input.getAttribute(ANALYSIS_INPUT_ATTR_AVAILABILITY);
		if (availability == null) {
			return true;
		}
		String result = System.getProperty(availability);
		if ((result != null) && (!(result.equalsIgnoreCase("false")))) { //$NON-NLS-1$
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns null when the attribute is absent or the class cannot be loaded by the given bundle;
	 * callers treat null as no class.
	 */
	private Class getClassFromAttribute(IConfigurationElement element, Bundle bundle, String attribute) {
		Class clazz = null;
		try {
			String className = element.getAttribute(attribute);
			if (className != null) {
				clazz = bundle.loadClass(className);
			}
		} catch (ClassNotFoundException ex) {
			L.warn("{} class can't be loaded by {}", attribute, bundle.getSymbolicName(), ex);
		}
		return clazz;
	}

	/**
	 * Returns the live internal list, not a copy.
	 */
	public List<EZAnalysisType> getRegisteredAnalysisTypes() {
		return analysisTypes;
	}

	/**
	 * Removes a tracked job instance of the given entity; empty entries are
	 * dropped.
	 */
	public void removeJob(EZEntityID id, Class<? extends Job> jobClass, GraphTranslateJob jobInstance) {
		// A null jobClass is replaced by the instance's runtime class. Empty class sets and empty
		// per-entity maps are removed, so jobs holds no empty entries after a removal.
		if (!jobs.isEmpty()) {
			Map<Class<? extends Job>, Set<GraphTranslateJob>> jbs = jobs.get(id);
			if (jbs == null || jbs.isEmpty()) {
				L.info("no job to be removed?! jobClass={}", jobClass);
			} else {
				// if a job instance is passed, get its class!
				if (jobClass == null && jobInstance != null) {
					jobClass = (Class<? extends Job>) jobInstance.getClass();
				}
				Set<GraphTranslateJob> ids = jbs.get(jobClass);
				if (ids != null) {
					ids.remove(jobInstance);
					if (ids.isEmpty()) {
						jbs.remove(jobClass);
					}
					if (jbs.isEmpty()) {
						jobs.remove(id);
					}
				} else {
					L.info("no job to be removed for jobClass={}", jobClass);
				}
			}
		}
	}

	/**
	 * @return new job instance stored for current id
	 */
	public GraphTranslateJob getJob(EZEntityID id, Class<? extends Job> jobClass) {
		// get all jobs of this id
		ISchedulingRule rule = null;
		// Creates a job of jobClass for the entity and tracks it, adding empty map and set entries
		// first when needed.
		Map<Class<? extends Job>, Set<GraphTranslateJob>> idJobs = jobs.get(id);
		if (idJobs == null) {
			idJobs = new HashMap<Class<? extends Job>, Set<GraphTranslateJob>>();
			jobs.put(id, idJobs);
		}
		Set<GraphTranslateJob> ids = idJobs.get(jobClass);
		if (ids == null) {
			ids = new HashSet<GraphTranslateJob>();
			idJobs.put(jobClass, ids);
		} else if (!ids.isEmpty()) {
			// When instances of this class already exist for the entity, the rule of one of them
			// is reused. All tracked instances of one class and entity therefore share one rule.
			GraphTranslateJob g = ids.iterator().next();
			if (g instanceof Job) {
				rule = ((Job) g).getRule();
			}
		}

		GraphTranslateJob job = null;
		String msgError = Messages.getString(EZWorkspace.class, "getNewJob.err", //$NON-NLS-1$
				new String[] { jobClass.toString() });
		Exception ex = null;
		try {
			// The job class needs a public constructor taking a single EZEntityID, and the result
			// must be a GraphTranslateJob.
			Constructor<? extends Job> cons = jobClass.getConstructor(new Class[] { EZEntityID.class });
			job = (GraphTranslateJob) cons.newInstance(new Object[] { id });
		} catch (IllegalArgumentException e) {
			ex = e;
		} catch (SecurityException e) {
			ex = e;
		} catch (InstantiationException e) {
			ex = e;
		} catch (IllegalAccessException e) {
			ex = e;
		} catch (InvocationTargetException e) {
			ex = e;
		} catch (NoSuchMethodException e) {
			ex = e;
		}

		// On failure the error is logged and null is returned; nothing is added, though any empty
		// entries created above remain.
		if (ex != null) {
			WorkspaceLogUtil.err(msgError, ex);
			L.error("Exception at getting a new instance of jobclass: {}", jobClass, ex);
		} else {
			if (job instanceof Job) {
				if (rule == null) {
					// A new rule is made only for the first instance of a class for an entity, so
					// different classes or entities get different rules and can run at the same
					// time.
					rule = new SameJobRule();
				}
				((Job) job).setRule(rule);
			}
			ids.add(job);
		}
		return job;
	}

	public void updateId(EZEntityID id) {

	}

	/**
	 * Returns null when no analyses are registered, and an empty list when none match. The break
	 * after a match adds each analysis at most once.
	 */
	public List<EZAnalysisType> getSpecificAnalysisType(EZObjectType inputType) {
		List<EZAnalysisType> result = null;
		// only search when analyses are registered
		if (analysisTypes.size() > 0) {
			if (result == null) {
				result = new ArrayList<EZAnalysisType>();
			}
			Iterator<EZAnalysisType> it = analysisTypes.iterator();
			while (it.hasNext()) {
				EZAnalysisType analysisType = it.next();
				Iterator<AnalysisInputType> aIt = analysisType.getInputsIterator();
				while (aIt.hasNext()) {
					AnalysisInputType analysisInput = aIt.next();
					// check first if the class is the same
					Class analysisInputClass = analysisInput.getInput();
					Class inputClass = inputType.getClass();
					// The input object's exact runtime class must equal the declared input class;
					// subclasses do not match.
					if (inputClass.equals(analysisInputClass)) {
						// now check the context between input and analysis
						Class analysisContext = analysisInput.getContext();
						Class inputContext = inputType.getContext();
						// if analysis context is IgnoreContext,
						// it will be added - sanity!
						if (analysisContext == IgnoreContext.class) {
							// IgnoreContext as the declared context accepts any input context.
							addToResult(analysisType, result);
							break;
						} else {
							// With equals set, the contexts must be the same class. Without it,
							// the analysis matches only when the contexts differ.
							if (analysisInput.isEquals()) {
								if (inputContext == analysisContext) {
									addToResult(analysisType, result);
									break;
								}
							} else if (inputContext != analysisContext) {
								addToResult(analysisType, result);
								break;
							}
						}
					}
				}
			}
			return result;
		}
		return result;
	}

	private void addToResult(EZAnalysisType analysisType, List<EZAnalysisType> result) {
		result.add(analysisType);
	}

	/**
	 * Convenience overload with no variant restriction.
	 */
	public EZAnalysisType getSpecificAnalysisType(EZObjectType inputType, Class analysisToFilter) {
		return getSpecificAnalysisType(inputType, analysisToFilter, null);
	}

	/**
	 * Optionally specify the analysis variant
	 * 
	 * @param inputType
	 * @param analysisToFilter
	 * @param variant          null if not specified
	 */
	public EZAnalysisType getSpecificAnalysisType(EZObjectType inputType, Class analysisToFilter, String variant) {
		EZAnalysisType analysisType = null;
		List analysisTypes = this.getSpecificAnalysisType(inputType);

		if (analysisTypes != null) {
			Iterator tIt = analysisTypes.iterator();
			while (tIt.hasNext()) {
				analysisType = (EZAnalysisType) tIt.next();
				// Returns the first matching analysis whose class is identical to analysisToFilter
				// and, when a variant is given, whose variant equals it. The variable is reset to
				// null on each non-match, so the result is null when none qualifies.
				if (analysisToFilter == analysisType.getClazz()) {
					if (variant != null) {
						if (!variant.equals(analysisType.getVariant())) {
							analysisType = null;
							continue;
						}
					}
					break;
				} else {
					analysisType = null;
				}
			}
		}

		return analysisType;
	}

	/**
	 * Linear scan in registration order; the first analysis whose id equals the argument wins.
	 */
	public EZAnalysisType getAnalysisById(String id) {
		for (EZAnalysisType t : analysisTypes) {
			if (t.getId().compareTo(id) == 0) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Like the class-filtered overload, but matches on id among the analyses that accept this
	 * input; null when none does.
	 */
	public EZAnalysisType getSpecificAnalysisType(EZObjectType inputType, String analysisTypeId) {
		EZAnalysisType analysisType = null;
		List analysisTypes = this.getSpecificAnalysisType(inputType);

		if (analysisTypes != null) {
			Iterator tIt = analysisTypes.iterator();
			while (tIt.hasNext()) {
				analysisType = (EZAnalysisType) tIt.next();
				if (analysisTypeId.equals(analysisType.getId())) {
					break;
				} else {
					analysisType = null;
				}
			}
		}

		return analysisType;
	}

	public boolean hasAnalysis(String className) {
		boolean ret = false;
		Iterator aIt = analysisTypes.iterator();
		while (aIt.hasNext()) {
			EZAnalysisType aType = (EZAnalysisType) aIt.next();
			Class analysisClazz = aType.getClazz();
			// Matches by fully qualified class name; an analysis whose class did not load matches none.
			if (analysisClazz != null && analysisClazz.getName().equals(className)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * @param filtersId - contains analysis ID's to don't be displayed
	 * @return - analysis list after filtering
	 */
	public List<EZAnalysisType> filterAnalysis(List<String> filtersId) {
		// With no filter ids the internal list itself is returned, not a copy. Otherwise a new
		// list holds the analyses whose id is not in filtersId.
		List<EZAnalysisType> filteredAnalysis = null;
		if (filtersId == null || filtersId.size() <= 0) {
			filteredAnalysis = analysisTypes;
		} else {
			filteredAnalysis = new ArrayList<EZAnalysisType>();
			for (EZAnalysisType type : analysisTypes) {
				String id = type.getId();
				if (!filtersId.contains(id)) {
					filteredAnalysis.add(type);
				}
			}
		}
		return filteredAnalysis;
	}

	/**
	 * @return the categoryManager
	 */
	public CategoryManager getCategoryManager() {
		return categoryManager;
	}

	/**
	 * Scheduling rule to avoid running same type of job simuntaneously; different
	 * analysis could be run in same time.
	 */
	private class SameJobRule implements ISchedulingRule {

		/**
		 * Conflicts only with a rule equal to itself, which for this class is the same object.
		 * Jobs sharing one instance therefore never run together, while jobs holding different
		 * instances can.
		 */
		@Override
		public boolean isConflicting(ISchedulingRule rule) {
			if (rule.equals(this)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean contains(ISchedulingRule rule) {
			// Containment uses the same equality as conflict, so a job holding this rule can only
			// nest the same rule.
			L.trace("SameJobRule.contains rule={}", rule);
			if (rule.equals(this)) {
				return true;
			}
			return false;
		}

	}
}
