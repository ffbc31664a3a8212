/*
 * Stand-in for the product's com.ez.internal plug-in (not part of com.ez.workspace): a model proxy
 * of a workspace resource.
 */
package com.ez.internal.model;

import org.eclipse.core.resources.IResource;

/**
 * Proxy of one model element, backed by a workspace resource.
 */
public class EZProxy {

	private final IResource resource;

	public EZProxy(IResource resource) {
		this.resource = resource;
	}

	public IResource getResource() {
		return resource;
	}
}
