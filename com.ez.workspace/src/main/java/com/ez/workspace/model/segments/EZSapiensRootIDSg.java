/*
 * Identifies a root by id, library name and job skeleton member name, all fixed at construction.
 * Type checks and adaptation answer only for this exact class. Equality checks the inherited
 * number and all three fields, and toString prints the three fields.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

import org.eclipse.core.runtime.IAdaptable;

public class EZSapiensRootIDSg extends EZSegment implements IAdaptable {

	private Integer rootId;

	private String libraryName;
	private String jobSkeletonMemberName; 

	public EZSapiensRootIDSg(Integer rootId, String libraryName, String jobSkeletonMemberName) {
		this.rootId = rootId;
		this.libraryName = libraryName;
		this.jobSkeletonMemberName = jobSkeletonMemberName;
	}

	public String getLibraryName() {
		return libraryName;
	}

	/**
	 * Returns jobSkeletonMemberName even though the getter's name drops the word skeleton.
	 */
	public String getJobMemberName() {
		return jobSkeletonMemberName;
	}

	public Integer getRootId() {
		return rootId;
	}

	@Override
	public Object getAdapter(Class adapter) {

		if (adapter == EZSapiensRootIDSg.class)
			return this;

		return null;
	}

	@Override
	public boolean isOfType(Class type) {
		if (type.equals(EZSapiensRootIDSg.class))
			return true;
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		// Checks run in order (inherited number with ==, then rootId, libraryName and
		// jobSkeletonMemberName) and stop at the first mismatch. rootId, libraryName and
		// jobSkeletonMemberName must be non-null on this segment.
		if (obj != null && obj instanceof EZSapiensRootIDSg) {
			if (number == ((EZSapiensRootIDSg) obj).number) {
				if (rootId.equals(((EZSapiensRootIDSg) obj).rootId)) {
					if (libraryName.equals(((EZSapiensRootIDSg) obj).libraryName)) {
						if (jobSkeletonMemberName.equals(((EZSapiensRootIDSg) obj).jobSkeletonMemberName))
							return true;
					}
				}
			}
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Root 7, library "LIB" and member "M1" give "EZSapiensRootIDSg [rootId=7,
		// libraryName=LIB, jobSkeletonMemberName=M1]". A null field prints as null through
		// StringBuilder.append.
		return new StringBuilder("EZSapiensRootIDSg [rootId=").append(rootId).append(", libraryName=")
				.append(libraryName).append(", jobSkeletonMemberName=").append(jobSkeletonMemberName).append("]")
				.toString();
	}
}
