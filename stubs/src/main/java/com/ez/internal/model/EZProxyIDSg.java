/*
 * Stand-in for the product's com.ez.internal plug-in (not part of com.ez.workspace): the segment
 * of an entity ID that holds a model proxy.
 */
package com.ez.internal.model;

import com.ez.internal.id.EZSegment;

/**
 * Segment holding an {@link EZProxy}.
 */
public class EZProxyIDSg extends EZSegment {

	private static final long serialVersionUID = 1L;

	private final transient EZProxy proxy;

	public EZProxyIDSg(EZProxy proxy) {
		this.proxy = proxy;
	}

	public EZProxy getProxy() {
		return proxy;
	}

	@Override
	public boolean isOfType(Class type) {
		return type.isInstance(this);
	}
}
