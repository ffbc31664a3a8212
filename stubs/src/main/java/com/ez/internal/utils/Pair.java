/*
 * Stand-in for the product's com.ez.internal plug-in (not part of com.ez.workspace): two values
 * kept together.
 */
package com.ez.internal.utils;

import java.io.Serializable;

/**
 * An immutable pair of values.
 */
public class Pair<A, B> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final A first;

	private final B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
