package com.ez.workspace.change.persist;

import com.ez.workspace.change.DirtyStatus;

/**
 * One record of a project's .dirty file: a resource, by name under its parent record, and its
 * dirty status.
 */
public class ChangingPropObject {

	/**
	 * Id of the record this one sits under; the reader starts its walk at id 0 and builds each
	 * path from the parent's path.
	 */
	private final int parentID;

	private final int id;

	private final DirtyStatus type;

	/**
	 * One path segment, not a full path; the reader joins segments with "/".
	 */
	private final String name;

	public ChangingPropObject(int parentID, int id, DirtyStatus type, String name) {
		this.parentID = parentID;
		this.id = id;
		this.type = type;
		this.name = name;
	}

	public int getParentID() {
		return parentID;
	}

	public int getId() {
		return id;
	}

	public DirtyStatus getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
