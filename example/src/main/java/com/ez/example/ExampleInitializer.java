package com.ez.example;

import com.ez.workspace.init.Initializer;

/**
 * The example's initializer: it counts its runs.
 */
public class ExampleInitializer implements Initializer {

	/**
	 * Static: the runs of every instance are counted together.
	 */
	private static int runs;

	@Override
	public void run() {
		runs++;
	}

	public static int getRuns() {
		return runs;
	}
}
