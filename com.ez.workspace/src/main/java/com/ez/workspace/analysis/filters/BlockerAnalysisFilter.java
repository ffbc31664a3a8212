/*
 * Input filter that never makes its analysis available.
 */
package com.ez.workspace.analysis.filters;

import com.ez.workspace.analysis.EZInputFilter;

import java.util.Collection;

/**
 * Enablement for blocker analysis: always disabled.
 *
 */
public class BlockerAnalysisFilter implements EZInputFilter {
	@Override
	public boolean checkAnalysisAvailability(Collection inputs) {
		// The inputs are never read, so null or empty collections also give false.
		return false;
	}

}
