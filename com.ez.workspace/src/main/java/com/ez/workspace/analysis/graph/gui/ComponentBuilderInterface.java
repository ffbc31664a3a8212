/*
 * Contract for building an SWT composite inside a given parent and reporting an integer percent.
 */
package com.ez.workspace.analysis.graph.gui;

import org.eclipse.swt.widgets.Composite;

public interface ComponentBuilderInterface {
	public Composite buildComponent(Composite parent);

	public int getPercent();

}
