/*
 * Holds the registered change listeners and sends each resource event to them on one background
 * NotifyThread, so resourceModified returns before any listener runs. Each listener call is
 * wrapped in SafeRunnable, which logs a failing listener and goes on to the next one. A new thread
 * is started when none exists or the current one is marked stopped.
 */
package com.ez.workspace.change;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.util.SafeRunnable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a provider for events identifying a modification of a resource. The class maintains a list of listeners for
 * resource modification events and dispatches the events to them.
 * 
 * 
 */
public class EZModifyResourceProvider {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final Logger L = LoggerFactory.getLogger(EZModifyResourceProvider.class);

	/**
	 * A plain list: adding the same listener twice makes it be called twice per event, and remove
	 * drops only the first entry.
	 */
	List<IEZResourceChangedListener> listeners = new ArrayList<IEZResourceChangedListener>();

	public void addResourceModifiedListener(IEZResourceChangedListener listener) {
		listeners.add(listener);
	}

	public void removeResourceModifiedListener(IEZResourceChangedListener listener) {
		listeners.remove(listener);
	}

	public void resourceModified(final IResource resource, final DirtyStatus type) {
		final EZResourceModifiedEvent e = new EZResourceModifiedEvent(this, type, resource);
		// A snapshot, so listeners added or removed after this call do not change who receives
		// this event.
		final Object[] listenersArray = listeners.toArray();
		if (notifyThread == null || notifyThread.stopped) {
			notifyThread = new NotifyThread();
			notifyThread.start();
		}
		// Tasks run one at a time in the order they were queued, so listeners see events in the
		// order resourceModified was called.
		notifyThread.executeRunnable(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < listenersArray.length; i++) {
					final IEZResourceChangedListener l = (IEZResourceChangedListener) listenersArray[i];
					SafeRunnable runnable = new SafeRunnable() {
						@Override
						public void run() throws Exception {
							l.resourceModified(e);
						}

						@Override
						public void handleException(Throwable e) {
							L.error("Cannot dispatch events ", e);
						}
					};

					SafeRunnable.run(runnable);
				}
			}
		});

	}

	// notifications are dispatched on a separate thread
	NotifyThread notifyThread = null;

	class NotifyThread extends Thread {
		public boolean stopped = false;
		private List<Runnable> toRun = Collections.synchronizedList(new ArrayList<Runnable>());
		final int timeout = 180000;// 3min

		public NotifyThread() {
			super();
			setName("EZModify-NotifyThread");
		}

		/**
		 * The task is queued before notify, so the woken thread finds it. notify must hold this
		 * object's monitor, because that is the monitor run() waits on.
		 */
		public void executeRunnable(Runnable run) {
			toRun.add(run);
			synchronized (this) {
				notify();
			}
		}

		@Override
		public void run() {
			while (!stopped) {
				// Tasks are drained oldest first and run outside the lock, so callers of
				// executeRunnable are not blocked while listeners execute.
				while (toRun.size() > 0) {
					Runnable r = toRun.remove(0);
					r.run();
				}
				synchronized (this) {
					try {
						// Checking again after each wait covers spurious wakeups and the timeout:
						// the thread keeps waiting until a task is queued.
						while (toRun.size() == 0) {
							wait(timeout);
						}
						if (toRun.size() == 0) {
							stopped = true;
						}
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			notifyThread = null;
		}
	}
}
