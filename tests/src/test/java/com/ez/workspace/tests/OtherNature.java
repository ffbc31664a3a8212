package com.ez.workspace.tests;

import com.ez.example.ExampleInstantiator;
import com.ez.example.ExampleNature;
import com.ez.workspace.model.EZProjectNature;

/**
 * A second EZ project type, contributed by the test bundle; it uses the example's builder.
 */
public class OtherNature extends EZProjectNature {

	static final String NATURE_ID = "com.ez.workspace.tests.nature";

	@Override
	public String getNatureID() {
		return NATURE_ID;
	}

	@Override
	public String getBuilderID() {
		// Shares the example's builder ID, so both project types run the same builder.
		return ExampleNature.BUILDER_ID;
	}

	/**
	 * The instantiator of this project type.
	 */
	public static class Instantiator extends ExampleInstantiator {
	}
}
