/*
 * Keeps the workspace's project models in step with resource changes. resourceChanged resets the
 * per-event state, then either walks the delta tree with visit (for post-change events, and for
 * post-build events whose build kind is zero) or unregisters the project before it closes or is
 * deleted. visit registers projects that open or are added. For moved or removed resources it asks
 * the matching project model to rename or drop them. The cached model and the set of skipped child
 * deltas are meant to last for one event only, which is why resourceChanged clears both before
 * each walk.
 */
package com.ez.workspace.model;

import com.ez.workspace.internal.Messages;
import com.ez.workspace.utils.WorkspaceLogUtil;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Listens to: <br>
 * - resource changed event <br>
 * - close project event <br>
 * - delete project event <br>
 * 
 */
public class EZResourceChangeListener implements IResourceChangeListener, IResourceDeltaVisitor
{
  public static final String COPYRIGHT =
    "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\ufffd\ufffd Copyright Example Vendor 2003, 2016.\n" +
    "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
    "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

  /**
   * Shared workspace singleton through which projects are looked up, registered and unregistered.
   */
  private static final EZWorkspace INSTANCE = EZWorkspace.getInstance();

  /**
   * Project model of the last resource handled; null until a lookup in the current event.
   */
  private EZProject ezProject;

  private static Logger logger = LoggerFactory.getLogger(EZResourceChangeListener.class);
  
  /**
   * Children of a delta that carried flags. When such a child is visited with flags of its own, it
   * is taken out and skipped, and its own children are added in turn. So the model handling runs
   * only for the topmost flagged delta of a branch, except for deltas with the OPEN flag, which
   * are checked first.
   */
  private Set ignoreChanges = new HashSet();
  
  public boolean visit(IResourceDelta delta)
  {
    IResource res = delta.getResource();
    IProject prj = res.getProject();
    int flags = delta.getFlags();
    if (res.getType() == IResource.PROJECT)
    {
      logger.info("project: {}, flags: {}", res.getName(), flags);
    }

    if (flags != 0)
    {
      // An opened project is registered only if it is accessible and the workspace finds an
      // instantiator for it.
      if ((flags & IResourceDelta.OPEN) != 0) {
        prj = (IProject) res;
        if (prj.isAccessible())
        {
          EZProjectInstantiator instantiator = INSTANCE.getInstantiator(prj);
          if (instantiator != null)
          {
            INSTANCE.registerProject(prj, true, instantiator);
          }
        }
      }
      else if (ignoreChanges.contains(delta)) {
        ignoreChanges.remove(delta);
      }
      else {
        // Caches the last project model looked up, so sibling deltas of one event from the same
        // project reuse it instead of querying the workspace again.
        if (ezProject == null || !ezProject.getProject().equals(res.getProject())) {
          ezProject = INSTANCE.getPrjModel(res.getProject());
        }
        if (ezProject != null) {
          // A move counts as a rename only when both paths share all but the last segment. Moving
          // /P/a/y.cbl to /P/a/x.cbl gives 3 segments and 2 matching, which equals 3 - 1, so
          // nothing is removed. A move from /P/b/y.cbl matches only 1 segment, so the resource is
          // removed.
          if ((flags & IResourceDelta.MOVED_FROM) != 0) {
            IPath newPath = res.getFullPath();
            IPath oldPath = delta.getMovedFromPath();
            int length = Math.max(newPath.segments().length, oldPath.segments().length);
            if (newPath.matchingFirstSegments(oldPath) != length - 1)
            {
              ezProject.removeResource(res, false);
            }
          }
          else if ((flags & IResourceDelta.MOVED_TO) != 0) 
          {
            IPath oldPath = res.getFullPath();
            IPath newPath = delta.getMovedToPath();
            int length = Math.max(newPath.segments().length, oldPath.segments().length);
            if (newPath.matchingFirstSegments(oldPath) == length - 1)
            {
              ezProject.renameFile(res, newPath);
            }
            else
            {
              ezProject.removeResource(res, true);
            }
          }
          else
          {
            if (res.getType() == IResource.PROJECT && delta.getKind() == IResourceDelta.ADDED) {
              logger.debug("=====================> added");
              EZProjectInstantiator instantiator = INSTANCE.getInstantiator((IProject) res);
              if (instantiator != null) {
                INSTANCE.registerProject(res, true, instantiator);
              }
            }
            if ((flags & IResourceDelta.COPIED_FROM) != 0) {
              logger.debug("resource <{}> has COPIED_FROM flag", res.getName());
            }else if ((flags & IResourceDelta.REPLACED) != 0) {
              logger.debug("resource <{}> has REPLACED flag", res.getName());
            }
          }
        }
      }

      // Runs after the model handling so that these children are skipped when visited; returning
      // true keeps the walk going into them.
      for (int i = 0; i < delta.getAffectedChildren().length; i++)
      {
        IResourceDelta d = delta.getAffectedChildren()[i];
        ignoreChanges.add(d);
      }
      return true;
    }

    // Only deltas without flags reach here, and only when their project is open. A removed
    // resource is dropped from its project model, which is looked up or reused as above.
    if (prj != null && prj.isOpen())
    {
      switch (delta.getKind())
      {
        case IResourceDelta.ADDED:
          if (res.getType() == IResource.PROJECT)
          {
            logger.debug("Project <{}> was added.", res.getName());
          }
          break;

        case IResourceDelta.REMOVED:
          if (ezProject == null || !ezProject.getProject().equals(res.getProject()))
          {
            ezProject = INSTANCE.getPrjModel(res.getProject());
          }
          if (ezProject != null)
          {
            ezProject.removeResource(res, true);
          }
          break;

        case IResourceDelta.CHANGED:
          logger.debug("Resource {} was changed.", res.getFullPath());
          break;

        default:
          break;
      }
    }
    return true;
  }

  public void resourceChanged(IResourceChangeEvent event)
  {
    int eventType = event.getType();
    IResource res = event.getResource();
    // a model cached by an earlier event may have been unregistered since
    ezProject = null;
    // children kept by an earlier event that were never visited with flags belong to no later one
    ignoreChanges.clear();

    try
    {
      switch (eventType)
      {
      case IResourceChangeEvent.POST_CHANGE:
          event.getDelta().accept(this);
          break;

        // Only post-build events whose build kind is zero walk the delta; other build kinds are
        // ignored.
        case IResourceChangeEvent.POST_BUILD:
          if(event.getBuildKind() == 0)
          {
            logger.debug("POST_BUILD; {}", eventType);
            event.getDelta().accept(this);
          }
          break;

        // For close and delete events the event resource is the project itself. unregisterProject
        // gets true for a close and false for a delete.
        case IResourceChangeEvent.PRE_CLOSE:
          logger.debug("Project <{}> is about to close.", res.getName());
          INSTANCE.unregisterProject(res, true);
          break;

        case IResourceChangeEvent.PRE_DELETE:
          logger.debug("Project <{}> is about to be deleted.", res.getName());
          INSTANCE.unregisterProject(res, false);
          break;

        default:
          break;
      }
    }
    catch (CoreException e)
    {
      // A failure from the delta walk is reported both to the workspace log and to the logger, and
      // the event is not processed again.
      WorkspaceLogUtil.err(
        Messages.getString(EZResourceChangeListener.class, "logView.error.message"), e);
      logger.error("error handling events", e);
    }
  }
}
