package com.ez.workspace.change;

/**
 * Interface to be implemented by clients of EZWorkspace that are interested in being notified when resources are
 * modified.
 * 
 * 
 */
public interface IEZResourceChangedListener {
	/**
	 * An event occurred to a workspace entity<br>
	 * <b>The modified event can be sent even if nothing effectively has changed in the resource</b>.<br>
	 * <b>A listener should always do the correct checking itself and decide what to do then</b>
	 * 
	 * @param e the event
	 */
	public void resourceModified(EZResourceModifiedEvent e);
}
