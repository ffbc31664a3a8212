package com.ez.example;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;

/**
 * An analysis input of the example: an entity, selected in a context (for instance the view it was
 * selected in).
 */
public class ExampleInput implements EZObjectType {

	private final EZEntityID entID;

	private final Class context;

	/**
	 * Neither argument is checked for null.
	 */
	public ExampleInput(EZEntityID entID, Class context) {
		this.entID = entID;
		this.context = context;
	}

	@Override
	public Class getContext() {
		return context;
	}

	@Override
	public EZEntityID getEntID() {
		return entID;
	}
}
