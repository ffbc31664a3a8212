package com.ez.workspace.change.persist;

import com.ez.workspace.change.DirtyStatus;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * helper class for reading persisted properties of ez
 * 
 * 
 */
public class ChangingPropReader {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n"
			+ "\ufffd\ufffd Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final Logger LOG = LoggerFactory.getLogger( ChangingPropReader.class );

	private IProject project;

	/**
	 * Persisted objects indexed by id, and parent id to child ids, read from the file written by
	 * ChangingPropWriter.
	 */
	private Map<Integer, ChangingPropObject> persistedMap = new HashMap<>();

	private Map<Integer, Set<Integer>> children = new HashMap<>();

	private Map<IResource, DirtyStatus> resultMap = new HashMap<>();

	public ChangingPropReader(IProject project) {
		this.project = project;
	}

	/**
	 * read the disk file for persisted changing properties
	 */
	public void read() {
		String inputName = ChangingPropWriter.DIRTY_FILE;

		File projectFile = project.getLocation().toFile();
		File inputFile = new File( projectFile, inputName );

		// already persisted data file does not exist: normal we build
		if( ! inputFile.exists() ) {
			return;
		}
		try( DataInputStream in = new DataInputStream( new BufferedInputStream( new FileInputStream( inputFile ) ) ) ) {
			// read the total length of persisted ids
			int size = in.readInt();
			for( int i = 0; i < size; i++ ) {
				// populate map
				int parentID = in.readInt();
				int id = in.readInt();
				int type = in.readInt();
				String name = in.readUTF();

				ChangingPropObject o = new ChangingPropObject( parentID, id, DirtyStatus.toDirtyStatus( type ),
						name );
				persistedMap.put( o.getId(), o );
			}
		} catch( FileNotFoundException e ) {
			LOG.debug( "{} file not found for project {}", ChangingPropWriter.DIRTY_FILE, project.getName() );
		} catch( IOException e ) {
			LOG.error( "{} file has wrong data in project {}", ChangingPropWriter.DIRTY_FILE, project.getName() );
		}
		// The tree is resolved even after a read error, using whatever entries were read.
		buildResources();
	}

	private void createChildren() {
		Set<Integer> ids = persistedMap.keySet();
		Iterator<Integer> iterator = ids.iterator();
		while( iterator.hasNext() ) {
			Integer id = iterator.next();
			ChangingPropObject o = persistedMap.get( id );

			Integer parentID = o.getParentID();

			Set<Integer> parentSet = children.get( parentID );
			if( parentSet == null ) {
				parentSet = new HashSet<>();
				children.put( parentID, parentSet );
			}
			parentSet.add( id );

		}
	}

	/**
	 * resolve the persisted objects to workspace resources
	 */
	private void buildResources() {
		createChildren();

		// all resources start from the root
		IWorkspaceRoot root = project.getWorkspace().getRoot();

		// walk the tree starting with the project object
		try {
			// The walk starts at id 0, the project object, and builds workspace paths such as
			// "/project/folder/file".
			goDeep( 0, "", root );
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	private void goDeep(int currentID, String parentPath, IWorkspaceRoot root) {
		// get current element
		ChangingPropObject o = persistedMap.get( currentID );

		String currentName = parentPath + "/" + o.getName();
		// memorize resource
		IResource resource = root.findMember( currentName );
		if( resource == null ) {
			// An unresolvable path aborts the whole walk; the exception is caught in
			// buildResources, so resultMap keeps only the entries found before it.
			throw new RuntimeException( "Resource cannot be null" );
		}
		resultMap.put( resource, o.getType() );

		Set<Integer> c = children.get( currentID );
		if( c != null ) {
			Iterator<Integer> iterator = c.iterator();
			while( iterator.hasNext() ) {
				Integer childID = iterator.next();
				goDeep( childID, currentName, root );
			}
		}

	}

	/**
	 * return map of resources resulting from persisted data
	 * 
	 * @return resources mapped to their dirty status
	 */
	public Map<IResource, DirtyStatus> getResultMap() {
		return resultMap;
	}

	/**
	 * clear only the collections in memory
	 */
	public void clearCollections() {
		// Only the parsing maps are cleared; resultMap is kept for getResultMap.
		persistedMap.clear();
		children.clear();
	}
}
