/*
 * Stand-in for the product's com.ez.internal plug-in (not part of com.ez.workspace): an object
 * that can be the input of an analysis.
 */
package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

/**
 * An analysis input: the entity it stands for and the context it was selected in.
 */
public interface EZObjectType {

	Class getContext();

	EZEntityID getEntID();
}
