package com.ez.workspace.model;

import com.ez.workspace.state.AnnotationEvent;
import com.ez.workspace.state.EventType;
import com.ez.workspace.state.StateManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class with usefull methods
 * 
 */
public class Utils
{
  /**
   * Possible values after user tries to save the model.
   * 
   */
  public static enum ProjectSavePermission 
  {
	  PROJECT_WITH_SAVE_ACTION,
	  PROJECT_CLOSED,
	  PROJECT_NOT_OWNER,
  }

  public static final String COPYRIGHT =
    "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\ufffd\ufffd Copyright Example Vendor 2003, 2016.\n" +
    "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
    "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

  private static final Logger L = LoggerFactory.getLogger(Utils.class);

  public static final String PROJECT_PROPERTY_CONTRIBUTOR = "ezresource.contributor";

  public static final String SELECTION_PROPERTY_CONTRIBUTOR = "ezselection.contributor";

  public static final String ACTION_PROPERTY = "action";
  
  public static final String DB_STMTS_4TSNODE_ATTRIBUTE = "DB_STMTS_4TSNODE";

  /**
   * Returns true if build must be done, false otherwise.
   * <p>
   * The delta is checked down to its leaf children; the build must be done if any of
   * them contains relevant information.
   * <p>
   * Changes of encoding only are ignored. Also, the changes under the '.' directories
   * are ignored (see {@link #shouldBuild(IResourceDelta)}).
   *
   * @param delta IResourceDelta
   * @return boolean
   */
  public static boolean mustBuild(IResourceDelta delta)
  {
	  // Recurses to the leaf deltas and stops at the first leaf that needs a build. A delta with
	  // no children is judged on its own.
	  boolean continueBuild = false;
	  IResourceDelta[] affectedChildren = delta.getAffectedChildren();
	  if (affectedChildren != null && affectedChildren.length > 0){
		  for (int i=0; i<affectedChildren.length; i++){
			  continueBuild = mustBuild(affectedChildren[i]);
			  if (continueBuild){
				  break;
			  }
		  }
	  }else{
		  continueBuild = shouldBuild(delta);
	  }
	  return continueBuild;
  }

  /**
   * Returns false for anything under a top-level folder whose name starts with '.', for .prop
   * files (case ignored), and for changes that are encoding-only. Every other change, with or
   * without the CONTENT flag, returns true.
   */
  public static boolean shouldBuild(IResourceDelta d) {
	    boolean rez = false;

	    L.debug("change kind={}", d.getKind());
	    int flags = d.getFlags();
	    IResource affected = d.getResource();
	    IPath relPath = affected.getProjectRelativePath();
	    // segment(0) is null when the path is empty, for example for the project itself, so the
	    // null check is needed.
	    String seg0 = relPath.segment(0);
	    if ((seg0 != null && seg0.startsWith(".")) 
	        || (affected.getType() == IResource.FILE && affected.getName().equalsIgnoreCase(".prop")))
	    {
	      // resources under '.' folders and .prop files never trigger a build
	      L.debug("build ignored for resource: {}", affected);
	    }
	    else 
	    	if ((flags & IResourceDelta.CONTENT) != 0){
	    		
	    		L.debug("content changed for {} flags: {}", affected, flags);
	    		rez = true;
	    	} 
	    	
	    	else if ((flags & IResourceDelta.ENCODING) != 0) {
	    		L.debug("encoding changed for {}", affected);
	    	}
	    	else {
	    		L.debug("marked for build {} flags: {}", affected, flags);
	    		rez = true;
	    	}
	    	return rez;
	  }

  /**
   * Remove the file extension estension from the file name.
   * 
   * @param filename name of the file (for example, row99.ezpb)
   * 
   * @return xname name of the file after removal of extension (for example row99)
   */
  public static String removeExtension(String filename)
  {
    return com.ez.internal.utils.Utils.removeExtension(filename);
  }

  /**
   * Removes file extension.
   * 
   * @param path to be cut-off
   * @return returns the path without last segment extension
   */
  public static IPath removeExtension(IPath path)
  {
  	String extension = path.getFileExtension();
  	if (extension != null)
  	{
  		path = path.removeFileExtension();
  	}
		return path;
  }

  public static void writeModel(Object prg, File fileOut)
  {
    try
    {
      FileOutputStream fos = null;
      FileLock fileLock = null;
      ObjectOutputStream os = null;
      try
      {
        fos = new FileOutputStream(fileOut, true);
        FileChannel fileChannel = fos.getChannel();
        // tryLock does not wait. If another process already holds the lock, nothing is written, the
        // old content stays and only a warning is logged; the file is emptied once the lock is held.
        fileLock = fileChannel.tryLock();
        if (fileLock != null)
        {
          L.debug("{} locked by me", fileOut);
          fileChannel.truncate(0);
          os = new ObjectOutputStream(new BufferedOutputStream(fos));
          os.writeObject(prg);
          os.flush();
        }
        else
        {
          L.warn("{} is locked by other process", fileOut);
        }
      }
      catch (IOException ioe)
      {
        L.error("writeModel() in file {}", fileOut, ioe);
        // Once the lock was held the file was emptied, so what was partly written is deleted.
        if (fileLock != null)
        {
          fileOut.delete();
        }
      }
      catch (Throwable ex)
      {
        L.error("exception at writing file {}", fileOut, ex);
        // On a non-IO failure the stream is closed and the partly written file is deleted. The
        // finally block then closes the stream again.
        if (fos != null)
        {
          fos.close();
          fileOut.delete();
        }
      }
      finally
      {
        if (fileLock != null)
        {
          fileLock.release();
        }
        if (fos != null)
        {
          fos.close();
        }
      }
    }
    catch (IOException ex)
    {
      L.error("IOException at writing of object {} in file {}", new Object[] {prg, fileOut, ex});
    }
  }

  public static void fireEventAfterClean(IProject project)
  {
    AnnotationEvent event = new AnnotationEvent();
    event.setEvType(EventType.ANNOTATION_EVENT_TYPE);
    event.setProjectFromClean(project);
    StateManager.getInstance().notify(event);
  }

  /**
   * Verifies if user has permissions to save model.
   * 
   * @param resource
   *        the resource whose project is checked. Cannot be null.
   */
  public static ProjectSavePermission verifyServerPermission(IResource resource) {
	  // The default is that saving is allowed. A closed project reports PROJECT_CLOSED without
	  // checking shared or ownership state. An open project reports PROJECT_NOT_OWNER only when it
	  // is shared and this client does not own it.
	  ProjectSavePermission ret = ProjectSavePermission.PROJECT_WITH_SAVE_ACTION;
	  IProject prj = resource.getProject();

	  if (prj.isOpen())
	  {
		  boolean shared = com.ez.workspace.mu.client.Utils.isProjectShared(prj);
		  if (shared)
		  {	
			  boolean isOwner = com.ez.workspace.mu.client.Utils.isOwner(prj);
			  if (!isOwner) {
				  ret = ProjectSavePermission.PROJECT_NOT_OWNER;
			  }
		  }
	  } else {
		  ret = ProjectSavePermission.PROJECT_CLOSED;
	  }

	  return ret;
  }

  /**
   * Appends the builder only if no command with this builder name exists. It returns true only
   * when the description was actually changed. Any exception is logged and the method returns
   * false.
   */
  public static boolean addBuilder(final IProject project, final String builderID){
	  boolean result = false;
	  try{
		  IProjectDescription desc = project.getDescription();
		  ICommand[] commands = desc.getBuildSpec();
		  boolean foundBuilder = false;

		  for (ICommand iCommand : commands) {
			  if (iCommand.getBuilderName().equals(builderID)) {
				  foundBuilder = true;
				  break;
			  }    
		  }

		  if (!foundBuilder) {
			  addCommand(desc, builderID);
			  project.setDescription(desc, IResource.FORCE | IResource.KEEP_HISTORY, new NullProgressMonitor());
			  result = true;
		  }else{
			  L.info("builder {} was already added to project {}", builderID , project.getName());
		  }

	  }
	  catch(Exception ex){
		  L.error("error adding builder: {} at project: {}", new Object[]{builderID , project.getName(), ex});
	  }
	  return result;
  }

  public static void addCommand(IProjectDescription desc, final String builderID) {
	  ICommand[] commands = desc.getBuildSpec();
	  // The new command goes last, so builders that were already present keep their order and run
	  // first.
	  ICommand[] newCommands = new ICommand[commands.length + 1];
	  System.arraycopy(commands, 0, newCommands, 0, commands.length);    
	  ICommand command = desc.newCommand();
	  command.setBuilderName(builderID);
	  newCommands[newCommands.length-1] = command;
	  commands = newCommands;
	  desc.setBuildSpec(newCommands);
  }

  public static boolean removeBuilder(final IProject project, final String builderID) {
	  boolean result = false;
	  try {
		  IProjectDescription description = project.getDescription();
		  ICommand[] commands = description.getBuildSpec();

		  // Removes only the first command with a matching builder name, keeping the order of the
		  // rest. For example [a,b,c] without b becomes [a,c].
		  for (int i = 0; i < commands.length; ++i) {
			  if (commands[i].getBuilderName().equals(builderID)) {
				  ICommand[] newCommands = new ICommand[commands.length - 1];
				  System.arraycopy(commands, 0, newCommands, 0, i);
				  System.arraycopy(commands, i + 1, newCommands, i, commands.length - i - 1);
				  description.setBuildSpec(newCommands);
				  project.setDescription(description, new NullProgressMonitor());
				  result = true;
				  break;
			  }
		  }
	  } catch (Exception ex) {
		  L.error("error removing builder: {} from project: {}", new Object[]{builderID, project.getName(), ex});
	  }
	  return result;
  }
}
