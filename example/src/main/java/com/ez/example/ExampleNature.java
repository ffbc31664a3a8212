package com.ez.example;

import com.ez.workspace.model.EZProjectNature;

/**
 * Nature of the example's EZ projects; configuring it adds the example builder.
 */
public class ExampleNature extends EZProjectNature {

	public static final String NATURE_ID = "com.ez.example.nature";

	/**
	 * ExampleCreateSharedCommand sets NATURE_ID on the projects it creates.
	 */
	public static final String BUILDER_ID = "com.ez.example.builder";

	@Override
	public String getNatureID() {
		return NATURE_ID;
	}

	@Override
	public String getBuilderID() {
		return BUILDER_ID;
	}
}
