/*
 * Declares a single run step that takes no input and returns nothing.
 */
package com.ez.workspace.init;

public interface Initializer {
	
	public void run();

}
