/*
 * Records a selected span of a source file, namely the path, first and last selected lines and the
 * selected text, as an adaptable segment. All four values are fixed at construction, and type
 * checks and adaptation answer only for this exact class.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

import org.eclipse.core.runtime.IAdaptable;

public class EZCobolSrcSelectionSg extends EZSegment implements IAdaptable{
	
	private String filePath;
	private Integer startLine; //first selected line
	private Integer endLine; // last selected line
	private String selectedText;

	public EZCobolSrcSelectionSg(String filePath, Integer startLine, Integer endLine, String selectedText) {
		this.filePath = filePath;
		this.startLine = startLine;
		this.endLine = endLine;
		this.selectedText = selectedText;
	}

	public String getFilePath() {
		return filePath;
	}

	public Integer getStartLine() {
		return startLine;
	}

	public Integer getEndLine() {
		return endLine;
	}
	
	public String getSelectedText() {
		return selectedText;
	}

	@Override
	public boolean isOfType(Class type) {
		if(type.equals(EZCobolSrcSelectionSg.class))
			return true;
		return false;
	}

	@Override
	public Object getAdapter(Class adapter) {
		if(adapter == EZCobolSrcSelectionSg.class)
			return this;
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj instanceof EZCobolSrcSelectionSg){
			EZCobolSrcSelectionSg other = (EZCobolSrcSelectionSg) obj;
			if(filePath.equals(other.filePath) && startLine.equals(other.startLine) && endLine.equals(other.endLine)){
				return true;
			}
		}
		return false;
	}

}
