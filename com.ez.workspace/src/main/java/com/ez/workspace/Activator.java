/*
 * Starts and stops the workspace plug-in. During start it builds a client-alive thread, taken from
 * an extension contributor or the default class, and forces the workspace model singleton to
 * exist. It also registers bundle listeners that act only when this bundle reports STARTED. One
 * listener starts the thread; the other registers a save participant, a resource change listener,
 * a verbose-log preference listener and the change manager. The thread lives in the th field,
 * which start, the listener and stop share. Stop closes the change manager, stops the client
 * callback service, clears the shared instance and stops the thread.
 */
package com.ez.workspace;

import com.ez.internal.utils.PathUtils;
import com.ez.mu.itf.Client;
import com.ez.workspace.change.EZChangingManager;
import com.ez.workspace.model.EZResourceChangeListener;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.EZWorkspaceSaveParticipant;
import com.ez.workspace.mu.client.ClientAdapter;
import com.ez.workspace.mu.client.ClientAliveThread;
import com.ez.workspace.preferences.PreferenceUtils;
import com.ez.workspace.preferences.VerboseLogChangeListener;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Properties;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ISaveParticipant;
import org.eclipse.core.resources.ISavedState;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The activator class for "com.ez.workspace" plug-in. Used as an entry point in
 * plug-in's lifecycle.
 *
 *
 */
public class Activator extends AbstractUIPlugin {

  public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$
      "Licensed Materials - Property of Examplesoft\n" + //$NON-NLS-1$
      "5737-B16\n" + //$NON-NLS-1$
      "\ufffd\ufffd Copyright Examplesoft Inc. 2003, 2020.\n" + //$NON-NLS-1$
      "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$ 
      "restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n"; //$NON-NLS-1$

  /**
   * Assigned only in start; instantiateClientAliveThread and the listeners log through it, so they
   * rely on start having set it first.
   */
  private static Logger L;

  // The plug-in ID
  public static final String PLUGIN_ID = "com.ez.workspace"; //$NON-NLS-1$

  // extension point id
  private static final String CLIENT_ALIVE_THREAD_EXTENSION_POINT = "com.ez.workspace.client.thread"; //$NON-NLS-1$

  // The shared instance
  private static Activator plugin;

  /**
   * Built in start when null, started by the bundle listener, then stopped and cleared in stop, so
   * a later start builds a new thread.
   */
  ClientAliveThread th = null;

  /**
   * The constructor
   */
  public Activator() {
    // Set in the constructor so getDefault returns this instance even before start runs; stop
    // resets it to null.
    plugin = this;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext )
   */
  @Override
  public void start(BundleContext context) throws Exception {
    super.start(context);

    // Must come before the first log call, including those made inside
    // instantiateClientAliveThread.
    L = LoggerFactory.getLogger(this.getClass());

    L.info("~ workspace started"); //$NON-NLS-1$

    // Whether the instance location is set is only traced here, and again after the listeners are
    // added, to show whether it changed in between.
    boolean wkspSet = Platform.getInstanceLocation().isSet();

    L.trace("1. worksp.Activator()::wkspSet={}", Boolean.valueOf(wkspSet)); //$NON-NLS-1$

    // Keeps an existing thread instead of building a second one.
    if (th == null)
      th = instantiateClientAliveThread();

    context.addBundleListener(new BundleListener() {
      @Override
      public void bundleChanged(BundleEvent event) {
        // Filtering on this bundle and the STARTED event means the thread starts only after the
        // framework marks the bundle started, not inside start itself.
        if (event.getBundle().equals(getBundle()) && event.getType() == BundleEvent.STARTED) {
          th.start();
        }
      }
    });

    // enforce EZWorkspace instantiation
    EZWorkspace.getInstance();

    context.addBundleListener(new BundleListener() {
      @Override
      public void bundleChanged(BundleEvent event) {
        if (event.getBundle().equals(getBundle()) && event.getType() == BundleEvent.STARTED) {
          ISaveParticipant saveParticipant = new EZWorkspaceSaveParticipant();

          // enforce in the workspace the adding the save participant
          ISavedState lastState = null;
          try {
            // Returns the state saved in a previous session, or null when there is none; a failure
            // is logged and lastState stays null, so the resource listener is still registered.
            lastState = ResourcesPlugin.getWorkspace().addSaveParticipant(PLUGIN_ID, saveParticipant);

          } catch (CoreException e) {
            L.error("error trying to add a save participant", e); //$NON-NLS-1$
          }
          EZResourceChangeListener resourceListener = new EZResourceChangeListener();

          // The mask limits the listener to post-change, pre-delete, pre-close and post-build
          // events.
          ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceListener,
              IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.PRE_DELETE | IResourceChangeEvent.PRE_CLOSE
                  | IResourceChangeEvent.POST_BUILD);

          if (lastState == null) {
            L.info("====> laststate null!!"); //$NON-NLS-1$
          } else {
            // Replays the changes recorded since the last save to the listener, so changes made
            // while the plug-in was inactive are delivered too.
            lastState.processResourceChangeEvents(resourceListener);
          }

          VerboseLogChangeListener verboseLogChangeListener = new VerboseLogChangeListener();
          PreferenceUtils.addPropertyChangeListener(verboseLogChangeListener);

          // force EZChangingManager initialization.
          EZChangingManager.getManager();

        }
      }
    });

    wkspSet = Platform.getInstanceLocation().isSet();
    L.trace("2. worksp.Activator()::wkspSet={}", Boolean.valueOf(wkspSet)); //$NON-NLS-1$

    // The default log path preference is read as a String, and the folder is created with its
    // parents if missing.
    String defLogFolder = (String) com.ez.eclient.logging.preferences.PreferenceUtils.getDefaultValue("logPathPreference");
    File folder = new File(defLogFolder);
    if (!folder.exists()) {
      folder.mkdirs();
    }

    L.info("workspace plugin started. ClientAliveThread={}", th); //$NON-NLS-1$
  }

  /**
   * Instantiates the client alive thread contributed through the extension
   * point, falling back to the default implementation.
   */
  private ClientAliveThread instantiateClientAliveThread() {
    // Every configuration element is tried in turn, so the last one that loads and constructs
    // successfully becomes the thread.
    ClientAliveThread t = null;
    IExtensionRegistry registry = Platform.getExtensionRegistry();

    IExtensionPoint point = registry.getExtensionPoint(CLIENT_ALIVE_THREAD_EXTENSION_POINT);
    if (point != null) {
      IExtension[] extensions = point.getExtensions();
      for (int i = 0; i < extensions.length; i++) {
        IExtension ext = extensions[i];
        IConfigurationElement[] configElements = ext.getConfigurationElements();
        if (configElements != null) {
          for (int j = 0; j < configElements.length; j++) {
            IContributor contributor = configElements[j].getContributor();
            // The class is loaded through the contributor's bundle because it belongs to that
            // plug-in's class loader.
            Bundle contributorBundle = Platform.getBundle(contributor.getName());
            Class instClass = null;

            String clazz = configElements[j].getAttribute("class"); //$NON-NLS-1$

            try {
              instClass = contributorBundle.loadClass(clazz);
            } catch (ClassNotFoundException ex) {
              ex.printStackTrace();
            }

            if (instClass != null) {
              Constructor<ClientAliveThread> ctor;
              try {
                // A contributed class must offer a public constructor taking a Client; any failure
                // is printed and that element is skipped.
                ctor = instClass.getConstructor(Client.class);
                t = ctor.newInstance(ClientAdapter.getClient());

                L.info("{}", t); //$NON-NLS-1$
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

          }
        }
      }
    }

    // Used when the extension point is absent or no contribution could be built.
    if (t == null) {
      t = new ClientAliveThread(ClientAdapter.getClient());
    }

    return t;
  }

  /**
   * Copies pathInPlugin from the given bundle into the metadata folder. When a property name is
   * given and the copy left a regular file, it sets that property to the file's absolute path. It
   * returns the target File whether or not the copy succeeded.
   */
  private File copyStaticResource(String pluginId, String pathInPlugin, String systemProperty) {
    File output = new File(PathUtils.METADATA_FOLDER, pathInPlugin);

    PathUtils.copyResource(pluginId, pathInPlugin, PathUtils.METADATA_FOLDER);

    if (systemProperty != null && output.isFile()) {
      System.setProperty(systemProperty, output.getAbsolutePath());
      L.info("{}:{}", systemProperty, System.getProperty(systemProperty)); //$NON-NLS-1$
    }

    return output;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
   */
  @Override
  public void stop(BundleContext context) throws Exception {
    // The change manager and the callback service are shut down before the thread, and super.stop
    // runs last.
    EZChangingManager.getManager().close();

    ClientAdapter.getClient().stopCallbackService();

    plugin = null;
    // The guard covers a stop that runs while th is unset.
    if (th != null) {
      th.stopThread();
      th = null;
    }

    super.stop(context);

  }

  /**
   * Returns the shared instance
   *
   * @return the shared instance
   */
  public static Activator getDefault() {
    return plugin;
  }

  /**
   * Returns an image descriptor for the image file at the given plug-in
   * relative
   * path
   *
   * @param path the path
   * @return the image descriptor
   */
  public static ImageDescriptor getImageDescriptor(String path) {
    // Resolves the path relative to this plug-in's ID.
    return imageDescriptorFromPlugin(PLUGIN_ID, path);
  }

  /**
   * @return the notificationThread
   */
  public ClientAliveThread getNotificationThread() {
    // Null after stop, or before start has built the thread.
    return th;
  }

  /**
   * API for "outside" use.
   * 
   * @param server
   * @param dbProp
   */
  public void addSettings(String server, Properties dbProp) {
    // Forwards to the internal plug-in's shared instance, which holds the settings.
    com.ez.internal.Activator.getDefault().addSettings(server, dbProp);
  }

  /**
   * API for "outside" use.
   * 
   * @param server
   * @return Properties
   */
  public Properties getDbSettings(String server) {
    // Reads the settings back from the same internal plug-in instance that addSettings writes to.
    return com.ez.internal.Activator.getDefault().getDbSettings(server);
  }

}
