package com.ez.workspace.change.persist;

import com.ez.workspace.change.DirtyStatus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * helper for (de)serialization of changing properties
 * 
 * 
 */
public class ChangingPropBuilder {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n"
			+ "\ufffd\ufffd Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final Logger LOG = LoggerFactory.getLogger( ChangingPropBuilder.class );

	/** parent id used for the project object */
	public static final int NO_PARENT_ID = -1;

	private IProject project;

	// counter for ids
	private int currentID = 0;

	private Map<IResource, DirtyStatus> dirtyTypes;

	// map for id->ChangingPropObject
	private Map<Integer, ChangingPropObject> map = new HashMap<>();

	// map for resource -> id
	private Map<IResource, Integer> resToID = new HashMap<>();

	public ChangingPropBuilder(IProject project, Map<IResource, DirtyStatus> dirtyTypes) {
		super();
		this.project = project;
		this.dirtyTypes = dirtyTypes;
	}

	/**
	 * @return the built objects
	 */
	public Collection<ChangingPropObject> getResult() {
		return map.values();
	}

	/**
	 * A deleted resource, or a null resource or status, yields null and takes no id.
	 */
	private ChangingPropObject createObject(IResource resource, int parentID, DirtyStatus type) {
		ChangingPropObject result = null;
		if( resource != null && type != null ) {
			if( type != DirtyStatus.DELETED_RESOURCE ) {
				String name = resource.getName();
				result = new ChangingPropObject( parentID, currentID, type, name );
				map.put( currentID, result );
				resToID.put( resource, currentID );
				currentID++;
			}
		}
		return result;
	}

	/**
	 * create {@link ChangingPropObject} for resource which is in metadate of resource manager
	 */
	public void buildFromMap() {
		if( project != null ) {
			// The project is created first, so it always gets id 0, which the reader uses as its
			// starting point; with no recorded status it is written as NONE.
			DirtyStatus projectType = dirtyTypes.get( project );
			createObject( project, NO_PARENT_ID, projectType != null ? projectType : DirtyStatus.NONE );

			Set<IResource> resources = dirtyTypes.keySet();
			Iterator<IResource> iterator = resources.iterator();
			while( iterator.hasNext() ) {
				IResource resource = iterator.next();
				Integer id = resToID.get( resource );

				if( id != null ) {
					// resource already in map; the project is never written twice, a second project
					// object would take the id its later children point to, out of the reader's reach
					DirtyStatus type = dirtyTypes.get( resource );
					if( type != DirtyStatus.DELETED_RESOURCE && resource.getType() != IResource.PROJECT ) {
						// search parent and add resources if there is a parent
						Integer parentID = getParentID( resource, type );
						if( parentID != null ) {
							if( type != null ) {
								createObject( resource, parentID, type );
							} else {
								// we have a huge bug there, all operations must be arborescent
								// so delete all information and start from scretch
								ChangingPropWriter.deleteDirtyDataFile( project );
								resetAll();
								LOG.error( "There MUST have a dirty type" );
								break;
							}
						} else {
							// we have a huge bug there, all operations must be arborescent
							// so delete all information and start from scretch
							ChangingPropWriter.deleteDirtyDataFile( project );
							resetAll();
							LOG.error( "There MUST be a parent with ID" );
							break;
						}
					}
				} else {
					DirtyStatus type = dirtyTypes.get( resource );
					if( type != DirtyStatus.DELETED_RESOURCE ) {
						// we need to add resource to the object, search parent and add it if there is a parent
						Integer parentID = getParentID( resource, type );
						if( parentID != null ) {
							if( type != null ) {
								createObject( resource, parentID, type );
							} else {
								// we have a huge bug there, all operations must be arborescent
								// so delete all information and start from scretch
								ChangingPropWriter.deleteDirtyDataFile( project );
								resetAll();
								LOG.error( "There MUST have a dirty type" );
								break;
							}
						} else {
							// we have a huge bug there, all operations must be arborescent
							// so delete all information and start from scretch
							ChangingPropWriter.deleteDirtyDataFile( project );
							resetAll();
							LOG.error( "There MUST be a parent with ID" );
							break;
						}
					}
				}
			}
		}
	}

	private void resetAll() {
		map.clear();
		currentID = 0;
		dirtyTypes.clear();
		resToID.clear();
	}

	private Integer getParentID(IResource resource, DirtyStatus type) {
		// A project is the top of the tree and has parent NO_PARENT_ID (-1).
		if( resource.getType() == IResource.PROJECT ) {
			return NO_PARENT_ID;
		}

		Integer result = null;
		if( resource == null ) {
			result = null;
		} else {
			// get parent from resource
			IResource parent = resource.getParent();
			Integer parentID = resToID.get( parent );
			if( parentID != null ) {
				// ok, parent exist, use his ID
				result = parentID;
			} else {
				// recurse deep
				parentID = getParentID( parent, type );
				// A missing ancestor takes its own recorded status, or the child's status if none
				// is recorded.
				DirtyStatus parentType = dirtyTypes.get( parent );
				if( parentType == null ) {
					parentType = type;
				}
				
				// an ancestor further up that was deleted leaves no parent to hang this one on
				ChangingPropObject o = parentID == null ? null : createObject( parent, parentID, parentType );
				// now we can add a parent
				if( o != null ) {
					result = o.getId();
				}
			}
		}
		return result;
	}

	/**
	 * read the whole metadata for the recreated the model
	 */
	public void buildFromDisk() {
		if( project != null ) {
			ChangingPropObject o = createObject( project, NO_PARENT_ID, DirtyStatus.NONE );
			if( o != null ) {
				try {
					IResource[] res = project.members();
					for( int i = 0; i < res.length; i++ ) {
						IResource resource = res[i];
						goDeepDisk( resource, o.getId(), DirtyStatus.NONE );
					}
				} catch( CoreException e ) {
					e.printStackTrace();
				}
			}
		}

	}

	private void goDeepDisk(IResource resource, int parentID, DirtyStatus type) throws CoreException {
		if( resource != null ) {
			ChangingPropObject o = createObject( resource, parentID, type );
			if( o != null ) {
				// Only folders are walked further; files are leaves.
				if( resource.getType() == IResource.FOLDER ) {
					IFolder folder = (IFolder) resource;
					IResource[] list = folder.members();
					if( list.length > 0 ) {
						for( int i = 0; i < list.length; i++ ) {
							IResource child = list[i];
							goDeepDisk( child, o.getId(), type );
						}
					}
				}
			}
		}
	}
}
