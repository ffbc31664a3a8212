/*
 * Stand-in for the product's com.ez.internal plug-in (not part of com.ez.workspace): the base of
 * every segment of an entity ID.
 */
package com.ez.internal.id;

import java.io.Serializable;

/**
 * One segment of an {@link EZEntityID}. Its {@link #number} is its position in the entity ID that
 * holds it.
 */
public abstract class EZSegment implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Position of this segment in its entity ID, set when the segment is added. */
	protected int number;

	private boolean incompleteSegment;

	/**
	 * @param type a segment class
	 * @return true when this segment is of the given type or a subtype of it
	 */
	public abstract boolean isOfType(Class type);

	public boolean isIncompleteSegment() {
		return incompleteSegment;
	}

	public void setIncompleteSegment(boolean incompleteSegment) {
		this.incompleteSegment = incompleteSegment;
	}
}
