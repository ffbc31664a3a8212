/*
 * Stand-in for the product's licence registry, com.ez.protection (not part of com.ez.workspace).
 * It is a licence check: this stand-in grants no licence, so it always refuses.
 */
package com.ez.protection;

/**
 * Tells whether a licensed class may be used.
 */
public class Registry {

	private static final Registry INSTANCE = new Registry();

	public static Registry getInstance() {
		return INSTANCE;
	}

	/**
	 * @return whether the class is licensed; never, with this stand-in
	 */
	public boolean check(String className) {
		return false;
	}
}
