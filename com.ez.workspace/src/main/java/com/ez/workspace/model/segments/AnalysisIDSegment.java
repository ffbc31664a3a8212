package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;
import com.ez.workspace.analysis.AbstractSharedAnalysis;
import com.ez.workspace.analysis.EZAnalysis;

import java.util.Set;

/**
 * Segment identifying an analysis.
 */
public class AnalysisIDSegment extends EZSegment {

	/**
	 * Analysis instance of this Segment.
	 */
	private EZAnalysis analysis;

	/**
	 * A Set of all inputs resources used by analysis referred by this Segment.
	 */
	private Set inputRes;
	
	/**
	 * The analysis is stored as given. The equality check below casts it to
	 * AbstractSharedAnalysis, so other implementations fail there.
	 */
	public AnalysisIDSegment(EZAnalysis analysis) {
		this.analysis = analysis;
	}
	
	/* (non-Javadoc)
	 * @see com.ez.internal.id.EZSegment#isOfType(java.lang.Class)
	 */
	@Override
	public boolean isOfType(Class type) {
		// Matches only its own class. A null type returns false rather than throwing.
		if(AnalysisIDSegment.class.equals(type))
			return true;
		return false;
	}

	public Set getInputRes() {
		return inputRes;
	}

	/**
	 * The input set is kept by reference. It plays no part in equality.
	 */
	public void setInputRes(Set inputRes) {
		this.inputRes = inputRes;
	}

	public EZAnalysis getAnalysis() {
		return analysis;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (!(obj instanceof AnalysisIDSegment)) {
			return false;
		}

		// Both sides are cast to AbstractSharedAnalysis, so either segment holding another
		// EZAnalysis type throws ClassCastException. A null analysis on this side throws
		// NullPointerException.
		AnalysisIDSegment sg2 = (AnalysisIDSegment) obj;
		AbstractSharedAnalysis analysis2 = (AbstractSharedAnalysis) sg2.analysis;
		AbstractSharedAnalysis analysis1 = (AbstractSharedAnalysis) analysis;
		return analysis1.equals(analysis2);
	}
}
