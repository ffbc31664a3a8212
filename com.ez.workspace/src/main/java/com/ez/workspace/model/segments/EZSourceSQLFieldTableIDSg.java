/*
 * Identifies an SQL field by its inherited name, together with the name of its owning table and a
 * numeric field id. isOfType and getAdapter let callers ask for the segment by class. equals
 * decides identity from the inherited number, the field name and the table name.
 */
package com.ez.workspace.model.segments;

public class EZSourceSQLFieldTableIDSg extends EZSourceResourceIDSg {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n0000-000\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

  private String tableName;
  private Integer fieldId;

  public EZSourceSQLFieldTableIDSg(String fieldName, Integer fieldId, String tableName) {
    super(fieldName);
    this.fieldId = fieldId;
    this.tableName = tableName;
  }

  public String getSQLFieldName() {
    return this.name;
  }

  public String getSQLTableName() {
    return this.tableName;
  }

  public Integer getFieldId() {
    return fieldId;
  }

  @Override
  public boolean isOfType(Class type) {
    if (type.equals(EZSourceSQLFieldTableIDSg.class)) {
      return true;
    }
    return super.isOfType(type);
  }

  @Override
  public boolean equals(Object obj) {
    // The field id takes no part in equality, so two segments that differ only in fieldId compare
    // equal. Because name and tableName are dereferenced here, both must be non-null on this side.
    if (obj != null && (obj instanceof EZSourceSQLFieldTableIDSg) && this.number == ((EZSourceSQLFieldTableIDSg) obj).number
        && this.name.equals(((EZSourceSQLFieldTableIDSg) obj).name)
        && this.tableName.equals(((EZSourceSQLFieldTableIDSg) obj).tableName)) {
      return true;
    }
    return false;
  }

  @Override
  public Object getAdapter(Class adapter) {
    if (adapter == EZSourceSQLFieldTableIDSg.class) {
      return this;
    }
    return null;
  }

}
