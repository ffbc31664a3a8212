package com.ez.workspace.state;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Delivers each event it is given to every receiver registered for it.
 */
public class StateManager {

	private static final Logger L = LoggerFactory.getLogger(StateManager.class);

	private static final StateManager INSTANCE = new StateManager();

	/**
	 * Copy-on-write, so receivers may register or unregister, even from inside a receiver, while
	 * notify runs; each delivery walks a snapshot.
	 */
	private final List<Consumer<AnnotationEvent>> receivers = new CopyOnWriteArrayList<>();

	public static StateManager getInstance() {
		return INSTANCE;
	}

	/**
	 * A receiver added twice gets each event twice; unregister removes one occurrence.
	 */
	public void register(Consumer<AnnotationEvent> receiver) {
		receivers.add(receiver);
	}

	public void unregister(Consumer<AnnotationEvent> receiver) {
		receivers.remove(receiver);
	}

	/**
	 * Gives the event to each receiver; one that fails does not keep it from the others.
	 */
	public void notify(AnnotationEvent event) {
		for (Consumer<AnnotationEvent> receiver : receivers) {
			try {
				receiver.accept(event);
			} catch (RuntimeException e) {
				// Errors that are not RuntimeExceptions are not caught and end the delivery.
				L.error("receiver {} failed on {}", receiver, event.getEvType(), e);
			}
		}
	}
}
