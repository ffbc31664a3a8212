package com.ez.example;

import com.ez.workspace.analysis.filters.EZInputParamFilter;
import com.ez.workspace.model.InputResourceFilter;

import java.util.Collection;
import java.util.Properties;

/**
 * Accepts at most maxInputs inputs, each of them a resource of an EZ project.
 */
public class ExampleInputFilter extends InputResourceFilter implements EZInputParamFilter {

	private int maxInputs = Integer.MAX_VALUE;

	@Override
	public void setParameters(Properties prop) {
		// Without maxInputs there is no limit; a non-numeric value throws NumberFormatException.
		maxInputs = Integer.parseInt(prop.getProperty("maxInputs", String.valueOf(Integer.MAX_VALUE)));
	}

	@Override
	public boolean checkAnalysisAvailability(Collection inputs) {
		// The count is checked first, so too many inputs are refused before the resource check.
		return inputs.size() <= maxInputs && super.checkAnalysisAvailability(inputs);
	}
}
