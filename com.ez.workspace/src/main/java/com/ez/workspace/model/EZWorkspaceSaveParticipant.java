/*
 * Saves project models when the workspace saves, skipping shared projects that this client does
 * not own. saving picks the projects from the save kind. For full saves and snapshots it takes
 * every registered model; for a project save it takes only the model of the context's project.
 * Each one goes to doSave together with the kind's name, which is used for logging. The other
 * participant callbacks do nothing.
 */
package com.ez.workspace.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ISaveContext;
import org.eclipse.core.resources.ISaveParticipant;
import org.eclipse.core.runtime.CoreException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EZWorkspaceSaveParticipant implements ISaveParticipant
{
  public static final String COPYRIGHT =
    "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\ufffd\ufffd Copyright Example Vendor 2003, 2016.\n" +
    "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
    "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

  private static final Logger L = LoggerFactory.getLogger(EZWorkspaceSaveParticipant.class);

  public void doneSaving(ISaveContext context)
  {
  }

  public void prepareToSave(ISaveContext context) throws CoreException
  {
  }

  public void rollback(ISaveContext context)
  {
  }

  /**
   * save the model if project is not shared between 2 client OR if project is shared and client is
   * the owner of the project
   */
  public void saving(ISaveContext context) throws CoreException
  {
    // eventKind starts empty so that the fall-through from SNAPSHOT keeps its own name instead of
    // becoming FULL_SAVE.
    int kind = context.getKind();
    String eventKind = "";
    switch (kind)
    {
      // A snapshot has no project of its own, so it saves every project as a full save does.
      case ISaveContext.SNAPSHOT:
        eventKind = "SNAPSHOT";
      case ISaveContext.FULL_SAVE:
        eventKind = "".equals(eventKind) ? "FULL_SAVE" : eventKind;
        L.debug("full save!!!");
        EZProject[] prjs = EZWorkspace.getInstance().getProjects();
        if (prjs != null)
        {
          for (int i = 0; i < prjs.length; i++)
          {
            EZProject proj = prjs[i];
            IProject iProj = proj.getProject();
            doSave(iProj, proj, eventKind);
          }
        }
        break;
      // eventKind is still empty on entry here, so it becomes PROJECT_SAVE. Nothing is saved when
      // the context has no project or when no model is registered for it.
      case ISaveContext.PROJECT_SAVE:
        eventKind = "".equals(eventKind) ? "PROJECT_SAVE" : eventKind;
        L.debug("saving type={}", eventKind);
        IProject iProj = context.getProject();
        if (iProj != null)
        {
          EZProject proj = EZWorkspace.getInstance().getPrjModel(iProj);
          if (proj != null)
          {
            doSave(iProj, proj, eventKind);
          }
        }
        break;
      default:
        break;
    }
    // Requests a resource delta for every save kind, including kinds that fall to default.
    context.needDelta();
  }

  private void doSave(IProject iProj, EZProject proj, String eventKind)
  {
    // True unless the project is shared and this client is not its owner.
    boolean save = !com.ez.workspace.mu.client.Utils.isProjectShared(iProj)
        || com.ez.workspace.mu.client.Utils.isOwner(iProj);
    if (save)
    {
      proj.saveInfo(false);
    }
    else
    {
      L.debug("not save model for project: {}; client is not owner (it was a {} event)", iProj
          .getName(), eventKind);
    }
  }
}
