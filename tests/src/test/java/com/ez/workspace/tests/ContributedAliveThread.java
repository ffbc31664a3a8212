package com.ez.workspace.tests;

import com.ez.mu.itf.Client;
import com.ez.workspace.mu.client.ClientAliveThread;

/**
 * The alive thread that the test bundle contributes through com.ez.workspace.client.thread; it
 * records that it was told to stop.
 */
public class ContributedAliveThread extends ClientAliveThread {

	/**
	 * Volatile: written by whichever thread stops it and read by the test thread.
	 */
	volatile boolean stopped;

	public ContributedAliveThread(Client client) {
		super(client);
	}

	@Override
	public void stopThread() {
		// Set before the super call, so it is recorded even if that call throws.
		stopped = true;
		super.stopThread();
	}
}
