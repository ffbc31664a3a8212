/*
 * The kinds of source selection that SourceSelectionInfoSg records, three constants in all.
 */
package com.ez.workspace.model.segments;

public enum SourceSelectionType {
  COBOL, PL1, NATURAL
}
