/*
 * Records where a selection sits in a source file: the workspace resource, the first visible
 * editor line, the current line, the segment bounds and the kind of source selection. The resource
 * is fixed at construction and everything else is set afterwards through setters. Any value that
 * has not been set reads as null.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

import org.eclipse.core.resources.IResource;

public class SourceSelectionInfoSg extends EZSegment {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n0000-000\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

  private IResource resourceFile;

  private Integer firstVisibleLineInEditor;

  private Integer currentLine;

  private SourceSelectionType sourceSelectionType;

  private int[] sgBounds;

  public SourceSelectionInfoSg(IResource resourceFile) {
    this.resourceFile = resourceFile;
  }

  public IResource getResourceFile() {
    return resourceFile;
  }

  public Integer getFirstVisibleLineInEditor() {
    return firstVisibleLineInEditor;
  }

  public void setFirstVisibleLine(Integer firstVisibleLine) {
    this.firstVisibleLineInEditor = firstVisibleLine;
  }

  public Integer getCurrentLine() {
    return currentLine;
  }

  public void setCurrentLine(Integer currentLine) {
    this.currentLine = currentLine;
  }

  public int[] getSgBounds() {
    return sgBounds;
  }

  /**
   * The array is kept by reference, so later changes the caller makes to it show through
   * getSgBounds.
   */
  public void setSgBounds(int[] sgBounds) {
    this.sgBounds = sgBounds;
  }

  @Override
  public boolean equals(Object obj) {
    return false;
  }

  /**
   * Answers true only for this class and does not consult the parent type.
   */
  public boolean isOfType(Class type) {
    if (type.equals(SourceSelectionInfoSg.class)) {
      return true;
    }
    return false;
  }

  public SourceSelectionType getSourceSelectionType() {
    return sourceSelectionType;
  }

  public void setSourceSelectionType(SourceSelectionType sourceSelectionType) {
    this.sourceSelectionType = sourceSelectionType;
  }
}
