/*
 * Saves a project's changing-property objects to a binary file at the project location, and can
 * delete that file. write() stores a count, then for each object its parent id, id, status code
 * and name in modified UTF-8. ChangingPropReader reads these fields back in exactly this order, so
 * the two must change together. ChangingPropBuilder calls the static deleteDirtyDataFile when its
 * data has a resource with no parent or no status.
 */
package com.ez.workspace.change.persist;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * helper class for persisting changing properties of ez
 * 
 * 
 */
public class ChangingPropWriter {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n"
			+ "\ufffd\ufffd Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final Logger LOG = LoggerFactory.getLogger( ChangingPropWriter.class );

	/** name of file for storing persisted data */
	public static final String DIRTY_FILE = ".dirty";

	/**
	 * The count written first is this collection's size, so the collection must not change while
	 * write() runs.
	 */
	private Collection<ChangingPropObject> list;

	private IProject project;

	private DataOutputStream out;

	public ChangingPropWriter(Collection<ChangingPropObject> list, IProject project) {
		this.list = list;
		this.project = project;
	}

	/**
	 * writes the information to disk
	 */
	public void write() {

		String outputName = DIRTY_FILE;

		File projectFile = project.getLocation().toFile();
		File outputFile = new File( projectFile, outputName );
		// FileOutputStream creates or truncates the file, and try-with-resources closes it even if
		// a write throws.
		try( FileOutputStream file = new FileOutputStream( outputFile ) ) {
			out = new DataOutputStream( new BufferedOutputStream( file ) );
			// write total number of ids
			out.writeInt( list.size() );
			Iterator<ChangingPropObject> iterator = list.iterator();
			while( iterator.hasNext() ) {
				ChangingPropObject o = iterator.next();
				out.writeInt( o.getParentID() );
				out.writeInt( o.getId() );
				// The status is stored as its int code, and the reader turns it back with
				// DirtyStatus.toDirtyStatus.
				out.writeInt( o.getType().toInt() );
				out.writeUTF( o.getName() );
			}
			// Closing the data stream flushes its buffer into the file; without this the buffered
			// records would never reach the disk.
			out.close();
		} catch( FileNotFoundException e ) {
			LOG.error( "File not found ", e );
		} catch( IOException e ) {
			LOG.error( "Cannot read dirty data", e );
		}
	}

	/**
	 * deletes the persisted data file of the project, if present
	 */
	public static void deleteDirtyDataFile(IProject project) {
		if( project != null ) {
			String inputName = DIRTY_FILE;

			File projectFile = project.getLocation().toFile();
			File inputFile = new File( projectFile, inputName );

			// already persisted data file does not exist: normal we build
			if( ! inputFile.exists() ) {
				// A missing file just means there is nothing to delete.
				return;
			}

			try {
				inputFile.delete();
			} catch( Exception e ) {
				LOG.error( "Cannot delete dirty data file", e );
			}
		}
	}

}
