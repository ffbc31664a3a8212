/*
 * Identifies a smart screen by its inherited name and nothing else. isOfType answers true for this
 * class and otherwise asks the parent. getAdapter returns the segment only when asked for this
 * exact class. equals requires the same inherited number and an equal name.
 */
package com.ez.workspace.model.segments;

public class EZSourceSmartScreenIDSg extends EZSourceResourceIDSg {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n0000-000\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

  public EZSourceSmartScreenIDSg(String name) {
    super(name);
  }

  public String getSmartScreenName() {
    return this.name;
  }

  @Override
  public boolean isOfType(Class type) {
    if (type.equals(EZSourceSmartScreenIDSg.class)) {
      return true;
    }
    return super.isOfType(type);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj != null && (obj instanceof EZSourceSmartScreenIDSg) && this.number == ((EZSourceSmartScreenIDSg) obj).number
        && this.name.equals(((EZSourceSmartScreenIDSg) obj).name)) {
      return true;
    }
    return false;
  }

  @Override
  public Object getAdapter(Class adapter) {
    if (adapter == EZSourceSmartScreenIDSg.class) {
      return this;
    }
    return null;
  }

}
