package com.ez.workspace.analysis;

import java.util.List;
import java.util.Set;

/**
 * Analysis filter based on list of inputs and current selection
 * 
 */
public interface EZAnalysisFilter {

	/**
	 * Filter the analysis available for the given inputs and selections
	 * @param inputObjects
	 * @param oSelections
	 */
	public Set filterAnalysis(Object[] inputObjects, Object[] oSelections);
	
	/**
	 * Retrieve valid analysis (already verified successfully) based on last run of {@link #filterAnalysis(Object[], Object[])}
	 * @return
	 */
	public Set getValidAnalysis();

	/**
	 * Retrieve not valid analysis (verification failed) based on last run of {@link #filterAnalysis(Object[], Object[])}
	 * @return
	 */
	public List getNotValidAnalysisTypes();
	
	/**
	 * Return a set with all selected inputs that belongs to the current analysis 
	 * @return
	 */
	public Set getStringInputs4Analysis(EZAnalysis analysis);

}
