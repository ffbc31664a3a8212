package com.ez.workspace.analysis.job;

import com.ez.workspace.analysis.graph.model.AbstractGraphInfo;

import org.eclipse.swt.widgets.Composite;

/**
 * Interface suitable for analysis job used for graphics translation.
 * 
 * 
 */
public interface GraphTranslateJob {
	
	/*
	 * =======================================================================
	 * Constants (Family Job Constants)
	 * =======================================================================
	 */
	public static final String GRAPH_JOB = "GRAPH_JOB";
	/**
	 * Family names used to group jobs; status values below are distinct bits so they can be
	 * combined in one int.
	 */
	public static final String REPORT_JOB = "REPORT_JOB";

	/*
	 * =======================================================================
	 * Constants (Job Status Constants)
	 * =======================================================================
	 */
	public static final int DIRTY_STATUS = 0x2;
	/**
	 * Example: a running job whose canvas is dirty carries RUNNING_STATUS | CANVAS_DIRTY, which is
	 * 0x4 | 0x20 = 0x24.
	 */
	public static final int RUNNING_STATUS = 0x4;
	public static final int DONE_STATUS = 0x8;
	public static final int SELECT_ONLY_STATUS = 0x10;

	/**
	 * marker for canvas dirty
	 */
	public static final int CANVAS_DIRTY = 0x20;

	/**
	 * Flag indicating that a particular job is only to expand a node.
	 */
	public static final int EXPAND_ONLY_STATUS = 0x40;

	/*
	 * =======================================================================
	 * Methods
	 * =======================================================================
	 */
	
	/**
	 * Returns new initialized graph info.
	 * 
	 * @return the graph info
	 */
	public abstract AbstractGraphInfo getGraphInfo();

	/**
	 * Set up components for the diagram
	 * 
	 * @param parent the parent composite of the diagram
	 */
	public abstract void buildComponents(Composite parent);

	/**
	 * Inits all fields.
	 */
	public abstract void init();

	/**
	 * Used when analysis running.
	 */
	public abstract void markAsDirty();

	/**
	 * Returns if diagram needs to be built
	 * 
	 * @return true if dirty
	 */
	public abstract boolean isDirty();
}
