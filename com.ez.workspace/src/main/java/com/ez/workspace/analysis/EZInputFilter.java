package com.ez.workspace.analysis;

import java.util.Collection;

/**
 * This is the filter that is used to check if a certain selection is a valid
 * input for an implementor class.
 * 
 */
public interface EZInputFilter {

	/**
	 * Validates the specified collection of {@link EZObjectType} against the type of inputs
	 * supported by a given analysis.
	 * 
	 * @param oSelections
	 *            a collection of {@link EZObjectType}(s)
	 * @return true if the input data is supported by the analysis type and false otherwise
	 */
	public boolean checkAnalysisAvailability(Collection oSelections);
}
