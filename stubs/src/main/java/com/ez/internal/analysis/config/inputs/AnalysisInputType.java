/*
 * Stand-in for the product's com.ez.internal plug-in (not part of com.ez.workspace): one input
 * that an analysis accepts, read from its extension.
 */
package com.ez.internal.analysis.config.inputs;

/**
 * An input class and its context; equals tells whether the input class must match exactly.
 */
public class AnalysisInputType {

	private Class input;

	private Class context;

	private boolean equals;

	public Class getInput() {
		return input;
	}

	public void setInput(Class input) {
		this.input = input;
	}

	public Class getContext() {
		return context;
	}

	public void setContext(Class context) {
		this.context = context;
	}

	public boolean isEquals() {
		return equals;
	}

	public void setEquals(boolean equals) {
		this.equals = equals;
	}
}
