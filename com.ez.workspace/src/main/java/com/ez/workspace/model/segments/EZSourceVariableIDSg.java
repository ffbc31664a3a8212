/*
 * Identifies a program variable by name and carries its attributes as strings: id, level, start
 * row, picture, type, ancestor, program reference and father, plus field and filler flags. A
 * second constructor accepts the two flags as text and converts them before delegating to the
 * first, so both paths reach the same state. Equality looks only at the inherited number and the
 * name, so variables that differ in any other attribute still compare equal.
 */
package com.ez.workspace.model.segments;

public class EZSourceVariableIDSg extends EZSourceResourceIDSg {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n0000-000\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

  private String varLevel;

  private String varId;

  private boolean isField;

  private boolean isFiller;

  private String varStartRow;

  private String pic;

  private String type;

  private String ancestor;

  private String progRefId;

  private String father;

  /**
   * Every argument is stored as given, with no checks, so any of the string attributes may be
   * null.
   */
  public EZSourceVariableIDSg(String varName, String varId, String varLevel, boolean isField, boolean isFiller,
      String varStartRow, String pic, String type, String ancestor, String progRefId, String father) {
    super(varName);
    this.varId = varId;
    this.varLevel = varLevel;
    this.isField = isField;
    this.isFiller = isFiller;
    this.pic = pic;
    this.varStartRow = varStartRow;
    this.ancestor = ancestor;
    this.type = type;
    this.progRefId = progRefId;
    this.father = father;
  }

  public EZSourceVariableIDSg(String varName, String varId, String varLevel, String isField, String isFiller,
      String varStartRow, String pic, String type, String ancestor, String progRefId, String father) {
    // Only the exact text -1 counts as true. "-1" gives true, while null, "1", "0" and "true" all
    // give false.
    this(varName, varId, varLevel, isField != null && ("-1".equals(isField)), isFiller != null && ("-1".equals(isFiller)),
        varStartRow, pic, type, ancestor, progRefId, father);
  }

  @Override
  public boolean isOfType(Class type) {
    if (type.equals(EZSourceVariableIDSg.class)) {
      return true;
    }
    return super.isOfType(type);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj != null && (obj instanceof EZSourceVariableIDSg) && this.number == ((EZSourceVariableIDSg) obj).number
        && this.name.equals(((EZSourceVariableIDSg) obj).name)) {
      return true;
    }
    return false;
  }

  @Override
  public Object getAdapter(Class adapter) {
    if (adapter == EZSourceVariableIDSg.class) {
      return this;
    }
    return null;
  }

  public String getVarId() {
    return this.varId;
  }

  public String getVarLevel() {
    return this.varLevel;
  }

  public boolean isField() {
    return this.isField;
  }

  public boolean isFiller() {
    return this.isFiller;
  }

  public String getVarStartRow() {
    return this.varStartRow;
  }

  public String getPic() {
    return this.pic;
  }

  public String getVarType() {
    return this.type;
  }

  public String getAncestor() {
    return this.ancestor;
  }

  public String getVarProgIdRef() {
    return this.progRefId;
  }

  public String getVarFather() {
    return this.father;
  }

}
