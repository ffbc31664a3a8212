package com.ez.workspace.change;

import com.ez.workspace.change.persist.EZResourceManager;
import com.ez.workspace.model.EZProject;
import com.ez.workspace.model.EZWorkspace;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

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
 * this class is responsible for listening to changes in the WORKSPACE
 * 
 */
public class ResourceChangeListener implements IResourceChangeListener, IResourceDeltaVisitor {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n"
			+ "\ufffd\ufffd Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final Logger LOG = LoggerFactory.getLogger( ResourceChangeListener.class );

	private EZResourceManager resourceManager;

	/**
	 * Old and new halves of a move are queued separately until the other half, the one that the
	 * delta's moved-to or moved-from path names, arrives.
	 */
	private Queue<IResource> movedRenamedOld = new LinkedList<>();

	private Queue<IResource> movedRenamedNew = new LinkedList<>();

	public ResourceChangeListener(EZResourceManager ezResourceManager) {
		this.resourceManager = ezResourceManager;
	}

	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		if( event != null ) {
			switch( event.getType() ) {
			case IResourceChangeEvent.PRE_REFRESH:
				// nothing
				break;
			case IResourceChangeEvent.PRE_CLOSE:
				// nothing
				break;
			case IResourceChangeEvent.PRE_DELETE:
				// nothing
				break;

			case IResourceChangeEvent.PRE_BUILD:
				// nothing
				break;

			case IResourceChangeEvent.POST_BUILD:
				// only visited when the event carries no build kind
				if( event.getBuildKind() == 0 ) {
					try {
						event.getDelta().accept( this );
					} catch( CoreException e ) {
						LOG.error( "cannot visit resource", e );
					}
				}
				break;

			case IResourceChangeEvent.POST_CHANGE:
				// test if some data need to be rebuild
				try {
					event.getDelta().accept( this );
				} catch( CoreException e ) {
					LOG.error( "cannot visit resource", e );
				}
				break;
			}
		}
	}

	@Override
	public boolean visit(IResourceDelta delta) throws CoreException {
		if( delta != null ) {
			IResource resource = delta.getResource();
			// Returning true for the root lets the visitor descend into the projects below it.
			if( resource.getType() == IResource.ROOT ) {
				// we do not check for root
				return true;
			}
			
			// Returning false stops descent, so no child of a closed project is reported.
			if( resource.getType() == IResource.PROJECT && ! resource.getProject().isOpen() ) {
				// we just skip everything for closed project
				return false;
			}

			// dot not do anything for ez derived resources and files hidden in
			// the explorer view
			if( isEzDerivedOrHiddenResource( resource ) ) {
				// Derived or hidden resources still return true, so their children are visited and
				// each is judged on its own.
				return true;
			}

			// do nothing just for encoding changing
			if( onlyEncodingHasChanged( delta ) ) {
				// A delta carrying ENCODING without CONTENT is skipped; a content change together
				// with an encoding change is still processed.
				return true;
			}

			// Only leaf deltas are reported; a delta with affected children is a container whose
			// children will be visited themselves.
			if(delta.getAffectedChildren().length > 0) {
				// we have no interest in folder and project
				return true;
			}
			if( resource != null ) {
				// A change that only touched markers is reported as MARKER_DIRTY_IGNORE rather
				// than as requiring a build.
				DirtyStatus status = DirtyStatus.RESOURCE_MODIFIED_REQUIRE_BUILD;
				if( hasMarkerFlag( delta ) ) {
					status = DirtyStatus.MARKER_DIRTY_IGNORE;
				}
				resourceManager.buildChangingModel( resource, status );
				// The order is buildChangingModel, then move pairing, then deletion, so a
				// moved-away resource is also passed to deletedResource.
				handleMovedOrRenamed( delta );
				handleDeleted( delta );
			}
		}
		return true;
	}

	private boolean hasMarkerFlag(IResourceDelta delta) {
		boolean result = false;
		if( delta != null ) {
			int flags = delta.getFlags();
			// A marker change counts only when the content did not also change; MARKERS|CONTENT is
			// a real modification.
			if( ( flags & IResourceDelta.MARKERS ) != 0 && ( flags & IResourceDelta.CONTENT ) == 0) {
				result = true;
			}
		}
		return result;
	}

	private boolean onlyEncodingHasChanged(IResourceDelta delta) {
		boolean result = false;
		int flags = delta.getFlags();
		if( ( flags & IResourceDelta.ENCODING ) != 0 ) {
			result = true;
		}
		if( ( flags & IResourceDelta.CONTENT ) != 0 ) {
			result = false;
		}
		return result;
	}

	private boolean isEzDerivedOrHiddenResource(IResource resource) {
		boolean result = false;
		EZWorkspace wk = EZWorkspace.getInstance();
		if( resource != null && resource.getProject() != null ) {
			EZProject ezProject = wk.getPrjModel( resource.getProject() );
			if( ezProject != null ) {
				// A resource the project model would not build, or one it reports as not visible,
				// counts as derived or hidden; with no project model it counts as neither.
				result = ! ezProject.toBuild( resource );
				if( !result ) {
					result = ! ezProject.isVisibleResource( resource );
				}
			}
		}

		return result;
	}

	private void handleMovedOrRenamed(IResourceDelta delta) {
		if( delta != null ) {
			int flags = delta.getFlags();

			IResource resource = delta.getResource();

			// if project is closing then we do not have anything to do
			// because moved and renamed does not close a project
			if( ! resource.getProject().isOpen() ) {
				return;
			}

			IResource oldOne = null;
			IResource newOne = null;
			if( delta.getKind() == IResourceDelta.REMOVED && ( flags & IResourceDelta.MOVED_TO ) != 0 ) {
				oldOne = resource;
				newOne = take( movedRenamedNew, delta.getMovedToPath() );
				if( newOne == null ) {
					movedRenamedOld.add( resource );
				}
			} else if( delta.getKind() == IResourceDelta.ADDED && ( flags & IResourceDelta.MOVED_FROM ) != 0 ) {
				newOne = resource;
				oldOne = take( movedRenamedOld, delta.getMovedFromPath() );
				if( oldOne == null ) {
					movedRenamedNew.add( resource );
				}
			} else if( delta.getKind() == IResourceDelta.ADDED ) {
				resourceManager.addedNewResource( resource );
				// A plain addition is reported alone and never touches the move queues.
				return;
			}

			// the half that its delta names is already queued: the pair is complete
			if( oldOne != null && newOne != null ) {
				resourceManager.moveOrRenameResource( oldOne, newOne );
			}

		}
	}

	/**
	 * Removes and returns the queued resource at the given path, or null when none is queued.
	 */
	private IResource take(Queue<IResource> queue, IPath path) {
		for( Iterator<IResource> iterator = queue.iterator(); iterator.hasNext(); ) {
			IResource queued = iterator.next();
			if( queued.getFullPath().equals( path ) ) {
				iterator.remove();
				return queued;
			}
		}
		return null;
	}

	private void handleDeleted(IResourceDelta delta) {
		if( delta != null && delta.getKind() == IResourceDelta.REMOVED ) {
			IResource res = delta.getResource();
			if( res.getProject().isOpen() ) {
				resourceManager.deletedResource( res );
			}
		}
	}
}
