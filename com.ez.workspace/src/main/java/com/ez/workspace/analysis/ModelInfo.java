package com.ez.workspace.analysis;

/**
 * Model information of an element that an analysis is run on.
 * 
 * @see AbstractAnalysis#getModelInfoForElement(Object, int)
 */
public interface ModelInfo {
}
