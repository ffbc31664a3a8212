/*
 * Input filter that can also be configured with a Properties set of parameters.
 */
package com.ez.workspace.analysis.filters;

import com.ez.workspace.analysis.EZInputFilter;

import java.util.Properties;

public interface EZInputParamFilter extends EZInputFilter {

	public void setParameters(Properties prop);

}
