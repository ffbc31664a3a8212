/*
 * Listens to job lifecycle events and, when a job of the GRAPH_JOB family is scheduled, makes sure
 * the graphs view exists in the first page of the first workbench window. Only scheduled reacts;
 * the other callbacks are empty. With no view reference in the page, the view is shown through
 * showView; with a reference but nothing cached yet, the reference is asked for its part. Both UI
 * steps run synchronously on the display thread, because the scheduled callback may arrive on any
 * thread, and the resulting part is cached in a field kept across events.
 */
package com.ez.workspace.model;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link org.eclipse.core.runtime.jobs.IJobChangeListener IJobChangeListener} used by the engine to reveal the analysis view automatically.<br>
 * 
 *
 */
public class EZAnalysisJobListener implements IJobChangeListener {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\ufffd\ufffd Copyright IBM Corp. 2003, 2018.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	
	private final static Logger L = LoggerFactory.getLogger(EZAnalysisJobListener.class);
	
	/**
	 * Once either branch sets this field, later events that find an existing reference skip the
	 * restore step. A missing reference still triggers showView again.
	 */
	private IViewPart view = null;
	
	@Override
	public void aboutToRun(IJobChangeEvent event) {}

	@Override
	public void awake(IJobChangeEvent event) {}

	@Override
	public void done(IJobChangeEvent event) {}

	@Override
	public void running(IJobChangeEvent event) { }

	@Override
	public void scheduled(IJobChangeEvent event) {
		Job job = event.getJob();
		// Jobs outside this family are ignored.
		if(job.belongsTo("GRAPH_JOB")){
			//check if view can be open
			final IWorkbench workbench = PlatformUI.getWorkbench();
			if (workbench != null){
				IWorkbenchWindow[] wws = workbench.getWorkbenchWindows();
				if (wws != null && wws.length > 0){
					final IWorkbenchWindow ww = wws[0];
					IWorkbenchPage[] wps = ww.getPages();
					if (wps != null && wps.length > 0){
						final IWorkbenchPage page =  wps[0];
						final IViewReference viewRef = page.findViewReference("com.ez.analysis.display.view.GraphsView");
						
						if (viewRef == null) {
							// syncExec blocks the scheduling thread until the UI thread has shown
							// the view.
							Display.getDefault().syncExec(new Runnable() {
								@Override
								public void run() {
									try {
										L.debug("open the analysis view");
										view = page.showView("com.ez.analysis.display.view.GraphsView");
									} catch (PartInitException pie) {
										L.error("could not open analysis view", pie);
									}
								}
							});
						} else if (view == null) {
							Display.getDefault().syncExec(new Runnable() {
								@Override
								public void run() {
									L.debug("create analysis view");
									// getView(true) creates the part if the reference has not been
									// restored yet.
									view = viewRef.getView(true);
								}
							});
						}
					}
					else {
						L.error("no workbenchpage is available");
					}
				}
				else {
					L.error("no workbenchwindow is available");
				}
			}
		}
		
	}

	@Override
	public void sleeping(IJobChangeEvent event) { }
}
