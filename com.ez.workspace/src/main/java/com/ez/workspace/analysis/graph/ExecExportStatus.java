/*
 * Runnable that reports how an export ended and can open the exported output. Callers set the
 * public fields first, then run it on the SWT UI thread, because run() builds a MessageBox on the
 * shell of the first workbench window. Only a successful export with openFileOnExportOk offers a
 * Yes/No choice. A Yes answer launches the output with the program the operating system associates
 * with it.
 */
package com.ez.workspace.analysis.graph;

import com.ez.workspace.internal.Messages;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ExecExportStatus implements Runnable {

	/**
	 * Supply a static reference to the "COPYRIGHT" information of this file
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Outcome of the export; false selects the failure message.
	 */
	public boolean exportStatus = false;

	/**
	 * Read only when exportStatus is true; false shows a plain completion message with no Yes
	 * button, so nothing is opened.
	 */
	public boolean openFileOnExportOk = true;

	public String title = null;

	/**
	 * When null, each entry of exportFileList is launched instead, so one of the two must be set
	 * whenever a Yes answer is possible.
	 */
	public String exportFile = null;

	public List<String> exportFileList = null;

	private static final int MIN_TITLE = 100;

	private static final String EXPORT_MSGBOX_TITLE = Messages.getString(ExecExportStatus.class,
			"exportGraph.exportMsgBox.title");

	private static final String EXPORT_MSGBOX_FAILED = Messages.getString(ExecExportStatus.class,
			"exportGraph.exportFailed.message");

	private static final String EXPORT_MSGBOX_COMPLETED = Messages.getString(ExecExportStatus.class,
			"exportGraph.exportCompleted.message");

	/**
	 * Pads the localized title with trailing spaces to at least MIN_TITLE characters; for example,
	 * a 14-character title gains 86 spaces, while a 120-character title is kept unchanged.
	 */
	public ExecExportStatus() {
		StringBuffer sb = new StringBuffer();

		sb.append(EXPORT_MSGBOX_TITLE);

		while (sb.length() < MIN_TITLE)
			sb.append(" ");

		title = sb.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		Shell shell = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
		MessageBox box = null;
		final StringBuffer msg = new StringBuffer();

		if (exportStatus) {
			if (openFileOnExportOk) {
				box = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.YES | SWT.NO);
				msg.append(EXPORT_MSGBOX_COMPLETED);
			} else {
				box = new MessageBox(shell);
				msg.append(Messages.getString(ExecExportStatus.class, "exportFinished.message"));
			}
		} else {
			// On failure the box has only an OK button, so nothing is opened.
			box = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
			msg.append(EXPORT_MSGBOX_FAILED);
		}

		if (box != null) {
			box.setMessage(msg.toString());
			box.setText(title);

			// open() blocks until the user answers and returns the id of the pressed button.
			int ret = box.open();

			if (ret == SWT.YES) {
				if (exportFile == null) {
					for (String file : exportFileList) {
						Program.launch(file);
					}
				} else {
					Program.launch(exportFile);
				}
			}
		}
	}

}
