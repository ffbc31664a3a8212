package com.ez.workspace.tests;

import com.ez.workspace.mu.client.ClientAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The client adapter that the test bundle contributes through com.ez.workspace.client.adapter; it
 * keeps the notifications that are not about requests.
 */
public class ContributedAdapter extends ClientAdapter {

	/**
	 * Synchronized, so a test can read it while notifications are still being added.
	 */
	final List<Object> specific = Collections.synchronizedList(new ArrayList<>());

	public ContributedAdapter(String ip, String workspace) {
		super(ip, workspace, true);
	}

	@Override
	protected void processSpecificNotification(NotificationType type, Object param) {
		// Only the parameter is kept; the type is dropped.
		specific.add(param);
	}
}
