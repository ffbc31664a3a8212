/*
 * Identifies a transaction by name and tracks the programs related to it. One mapped program is
 * kept apart from the set of other related programs. addRelatedProgramDetails routes each incoming
 * program to one of the two. equals compares the inherited number and name together with the
 * stored database id and the transaction type.
 */
package com.ez.workspace.model.segments;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EZSourceTransactionIDSg extends EZSourceResourceIDSg {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n0000-000\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

  private static final Logger L = LoggerFactory.getLogger(EZSourceTransactionIDSg.class);

  /**
   * This is the type reported when setTransactionType is never called, and it takes part in
   * equality like any value set later.
   */
  private int tranType = 14;

  private int dbId;

  private Set<EZSourceProgramIDSg> programDetails = new HashSet<>();

  private EZSourceProgramIDSg mappedProgramIdSg;

  public EZSourceTransactionIDSg(String transactionName) {
    super(transactionName);
  }

  public void addRelatedProgramDetails(EZSourceProgramIDSg prgIdSg, Boolean isMappedPrg) {
    // The Boolean is unboxed here, so a null flag throws NullPointerException. A mapped program
    // replaces any earlier one, while the others accumulate in the set, which drops equal
    // duplicates.
    if (isMappedPrg) {
      mappedProgramIdSg = prgIdSg;
    } else {
      programDetails.add(prgIdSg);
    }
  }

  public String getTransactionName() {
    return this.name;
  }

  public int getResId() {
    return dbId;
  }

  public int getTransactionType() {
    return tranType;
  }

  public void setTransactionType(int tranType) {
    this.tranType = tranType;
  }

  public Set<EZSourceProgramIDSg> getProgramDetails() {
    return programDetails;
  }

  public EZSourceProgramIDSg getMappedProgramSg() {
    return mappedProgramIdSg;
  }

  @Override
  public boolean isOfType(Class type) {
    if (type.equals(EZSourceTransactionIDSg.class)) {
      return true;
    }
    return super.isOfType(type);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj != null && (obj instanceof EZSourceTransactionIDSg) && this.number == ((EZSourceTransactionIDSg) obj).number
        && this.name.equals(((EZSourceTransactionIDSg) obj).name) && this.dbId == ((EZSourceTransactionIDSg) obj).dbId
        && this.tranType == ((EZSourceTransactionIDSg) obj).tranType) {
      return true;
    }
    return false;
  }

  @Override
  public Object getAdapter(Class adapter) {
    if (adapter == EZSourceTransactionIDSg.class) {
      return this;
    }
    return null;
  }

}
