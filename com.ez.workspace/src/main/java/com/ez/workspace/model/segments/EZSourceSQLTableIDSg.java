/*
 * Identifies an SQL table by name alone, reusing the inherited name field as the table name.
 * isOfType matches this class before deferring to the parent chain. getAdapter yields the segment
 * only for its exact class and null for any other. Equality rests on the inherited number and the
 * name.
 */
package com.ez.workspace.model.segments;

public class EZSourceSQLTableIDSg extends EZSourceResourceIDSg {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n0000-000\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

  public EZSourceSQLTableIDSg(String tableName) {
    super(tableName);
  }

  public String getSQLTableName() {
    return this.name;
  }

  @Override
  public boolean isOfType(Class type) {
    if (type.equals(EZSourceSQLTableIDSg.class)) {
      return true;
    }
    return super.isOfType(type);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj != null && (obj instanceof EZSourceSQLTableIDSg) && this.number == ((EZSourceSQLTableIDSg) obj).number
        && this.name.equals(((EZSourceSQLTableIDSg) obj).name)) {
      return true;
    }
    return false;
  }

  @Override
  public Object getAdapter(Class adapter) {
    if (adapter == EZSourceSQLTableIDSg.class) {
      return this;
    }
    return null;
  }

}
