/*
 * Category that also carries a descriptor string, an EZAnalysisType and a view id.
 */
package com.ez.workspace.analysis.category;

import com.ez.workspace.analysis.EZAnalysisType;

public interface ICategoryEntry extends ICategory {
	String getDescriptor();

	EZAnalysisType getAnalysisType();

	String getViewId();
}
