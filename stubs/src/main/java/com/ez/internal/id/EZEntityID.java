/*
 * Stand-in for the product's com.ez.internal plug-in (not part of com.ez.workspace): the ID of a
 * model entity, an ordered list of segments.
 */
package com.ez.internal.id;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordered segments that identify one entity. Two IDs are equal when their segments are.
 */
public class EZEntityID implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<EZSegment> segments = new ArrayList<EZSegment>();

	/**
	 * Appends a segment; its number becomes its position in this ID.
	 */
	public void addSegment(EZSegment segment) {
		segment.number = segments.size();
		segments.add(segment);
	}

	/**
	 * @return the first segment that is of the given type, or null
	 */
	@SuppressWarnings("unchecked")
	public <T extends EZSegment> T getSegment(Class<T> segClass) {
		for (EZSegment segment : segments) {
			if (segment.isOfType(segClass)) {
				return (T) segment;
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof EZEntityID && segments.equals(((EZEntityID) obj).segments);
	}

	/**
	 * From the classes of the segments only, since segments compare by value without hashing
	 * accordingly.
	 */
	@Override
	public int hashCode() {
		int hash = 1;
		for (EZSegment segment : segments) {
			hash = 31 * hash + segment.getClass().getName().hashCode();
		}
		return hash;
	}

	@Override
	public String toString() {
		return "EZEntityID" + segments;
	}
}
