package com.ez.workspace.analysis;

import com.ez.internal.analysis.AnalysisType;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.ui.IWorkingSet;

/**
 * Interface implemented by the analysis classes
 * 
 */
public interface EZAnalysis {

	/**
	 * set the list of inputs found by the filter
	 * 
	 * @param newObjects
	 */
	@Deprecated
	public void setInputs(List newObjects);
	
	/**
	 * the inputs of the analysis
	 * @return
	 */
	@Deprecated
	public List getInputs();


	/**
	 * Set the scope of this analysis
	 * 
	 * @param scopeType
	 * @param scope
	 */
	public void setScope(int scopeType, Object scope);

	/**
	 * Execute the analysis
	 */
	public void execute();

	/**
	 * Set the analysis type which was used to create this instance
	 * 
	 * @param type
	 */
	public void setType(EZAnalysisType type);

	/**
	 * Returns the type which was used to create this instance
	 * 
	 * @return
	 */
	public EZAnalysisType getType();

	/**
	 * Returns the scope of this analysis
	 * If no scope is set, returns null
	 * @return
	 */
	public IWorkingSet[] getScope();

	/**
	 * Returns the results of this analysis
	 * @return
	 */
	public Map<EZAnalysisProperty, Object> getResults();

	/**
	 * sets a runnable to be executed when the analysis finishes
	 * 
	 * @param runAtFinish
	 *            runnable
	 */
	public void setRunAtFinish(Runnable runAtFinish);

	/**
	 * returns the runnable indicated by #setRunAtFinish
	 * 
	 * @return the runnable
	 */
	public Runnable getRunAtFinish();


	/**
	 * The context holds values of any type under String keys, alongside the inputs, scope and
	 * results.
	 */
	public void addContextValue(String key, Object value);
	public void addAllContextValues(Map<String,Object> context);
	public Object getContextValue(String key);
	/**
	 * List and set views return raw collections, so callers must cast the elements they read.
	 */
	public List getContextListValue(String key);
	public Set getContextSetValue(String key);
	public Object hasContextKey(String key);
	public Object removeContextValue(String key);
	public void clearContext();
	
	/**
	 * Returns an AnalysisType from the internal package, which is a separate type from the
	 * EZAnalysisType given to setType and read by getType.
	 */
	public AnalysisType getOperationType();
}
