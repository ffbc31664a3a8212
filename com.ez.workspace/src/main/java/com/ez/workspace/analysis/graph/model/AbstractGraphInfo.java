package com.ez.workspace.analysis.graph.model;

import com.ez.internal.graphmodel.CloseHook;
import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.graph.gui.ComponentBuilderInterface;
import com.ez.workspace.change.DirtyStatus;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISelectionListener;

/**
 * Interface for graph component information.
 */
public interface AbstractGraphInfo {
	/**
	 * @return the ID
	 */
	public EZEntityID getID();

	/**
	 * @return a menu with graph operations, this list MUST contains other
	 *         submenus if necessary
	 */
	public List getMenuItems();

	/**
	 * Return the toolbar items.
	 * 
	 * @return the toolbar items
	 */
	public List getToolBarItems();

	/**
	 * Return the map of global actions. For example "RENAME_ACTION_ID"
	 * 
	 * @return a map with global actions. The key is the ID of the global action
	 */
	public Map getGlobalActionsContributions();

	/**
	 * @return the contextManager
	 */
	public MenuManager getContextManager();

	/**
	 * Return the viewer used to build the graph hierarchy. Also used to update the state of this graph ( current
	 * scrolling position etc.)
	 * 
	 * @return the viewer
	 */
	public ContentViewer getViewer();

	/**
	 * @return the control
	 */
	public Composite getControl();

	/**
	 * @return the before close hook
	 */
	public CloseHook getCloseHook();

	/**
	 * Return overview component
	 * 
	 * @return the overview component
	 */
	public Object getOverviewComponent();

	/**
	 * Return the actual canvas with the full graph : nodes and connections.
	 * 
	 * @return the full graph component
	 */
	public Component getCanvasComponent();

	/**
	 * return the image of this gadget.
	 * 
	 * @return the image
	 */
	public Image getImage();

	/**
	 * Return the text to be displayed as the tab name. For example:"Modules Analysis"
	 * 
	 * @return the tab text
	 */
	public String getText();

	/**
	 * Return the text to be displayed as the tooltip of the tab name.
	 * 
	 * @return the tooltip text
	 */
	public String getTooltip();

	/**
	 * @return the dirty
	 */
	public DirtyStatus getDirty();

	/**
	 * Return if this graph can be linked with its self selected shared analysis
	 * 
	 * @return true if linking is supported
	 */
	public boolean hasLinkWithEditor();

	/**
	 * Return if this graph has a legend component
	 * 
	 * @return true if a legend exists
	 */
	public boolean hasLegend();

	/**
	 * Return the Legend control for this graph.
	 */
	public ComponentBuilderInterface getLegendControl();

	/**
	 * disposed all resources hold by this object ; it is called when this graph is closed
	 */
	public void dispose();

	/**
	 * @return a selection listener for this graph. If this method returns null, then no listener will be registered
	 */
	public ISelectionListener getSelectionListener();

	/**
	 * Check all resources contained in a project belonging to this graph
	 * 
	 * @return true if check was not canceled by the user
	 */
	public boolean checkResourcesInAnalsysis(List<IResource> projectResources, DirtyStatus status);

	/**
	 * @return true if the Legend Button is available
	 */
	public boolean isLegendAvailable();

	/**
	 * Returns true if report for current graph is available, otherwise false.
	 */
	public boolean isReport();
}
