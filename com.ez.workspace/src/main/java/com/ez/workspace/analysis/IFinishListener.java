package com.ez.workspace.analysis;

/**
 * Interface used to notify a listener that an Analysis has been finished.
 * 
 */
public interface IFinishListener {

	/** 
	 * Called when an analysis is finished.
	 */
	public void analysisFinished(EZAnalysis analysis);
	
}
