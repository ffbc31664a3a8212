/*
 * Stand-in for the views of the product's display plug-in, com.ez.analysis.display (not part of
 * com.ez.workspace): com.ez.workspace opens its graphs and reports views by id, and this plain
 * view stands for both.
 */
package com.ez.analysis.display.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

/**
 * A view that shows its own name.
 */
public class StandInView extends ViewPart {

	private Label label;

	@Override
	public void createPartControl(Composite parent) {
		label = new Label(parent, SWT.NONE);
		label.setText(getPartName());
	}

	@Override
	public void setFocus() {
		label.setFocus();
	}
}
