/*
 * Identifies a screen by name and holds what is gathered about it: a numeric screen type, an
 * optional map set, map and occurrence ids, a layout flag and the set of linked programs. The two
 * constructors fill different subsets of these. The first derives hasLayout from the occurrence
 * id, while the second takes a map set and record id and leaves hasLayout false until setHasLayout
 * is called. getScreenNameToPrint builds a display label, and equals prefers map ids over map sets
 * when deciding identity.
 */
package com.ez.workspace.model.segments;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EZSourceScreenIDSg extends EZSourceResourceIDSg {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n0000-000\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

  private static final Logger L = LoggerFactory.getLogger(EZSourceScreenIDSg.class);

  private int screenType;
  private String mapSet;
  private Integer occurID;
  private Integer mapID;
  private String odbRID;
  private boolean hasLayout;

  /**
   * This set is package-visible and getPrograms returns it directly, so callers share and can
   * change the live set. Adding an equal program again leaves a single entry.
   */
  Set<EZSourceProgramIDSg> programs = new HashSet<>();

  public static final String BMS_SCREEN_TYPE = "bms screen type";
  public static final String ADS_SCREEN_TYPE = "ads screen type";
  public static final String NATURAL_SCREEN_TYPE = "natural screen type";

  public EZSourceScreenIDSg(Integer mapID, String scrName, int scrType, Integer occurID) {
    super(scrName);
    this.mapID = mapID;
    screenType = scrType;
    this.occurID = occurID;
    // A layout is assumed only with a positive occurrence id and a non-null name. For example,
    // occurID 3 gives true, while 0, a negative value or null gives false.
    hasLayout = occurID != null && occurID > 0 && scrName != null;
  }

  public EZSourceScreenIDSg(String scrName, String scrMapSet, Integer mapID, int scrType, String odbRID) {
    super(scrName);
    mapSet = scrMapSet;
    screenType = scrType;
    this.odbRID = odbRID;
    this.mapID = mapID;
  }

  public void addProgram(EZSourceProgramIDSg prgSg) {
    programs.add(prgSg);
  }

  public Set<EZSourceProgramIDSg> getPrograms() {
    return programs;
  }

  public int getScreenType() {
    return screenType;
  }

  public String getScreenName() {
    return this.name;
  }

  public void setMapSet(String mapSet) {
    this.mapSet = mapSet;
  }

  public String getMapSet() {
    return this.mapSet;
  }

  public Integer getOccurID() {
    return this.occurID;
  }

  public Integer getMapID() {
    return this.mapID;
  }

  public void setHasLayout(boolean hasLayout) {
    this.hasLayout = hasLayout;
  }

  public boolean hasLayout() {
    return this.hasLayout;
  }

  public String getScreenNameToPrint() {
    String ret = this.name;
    String mapSetName = this.getMapSet();
    L.debug("screen type: {}", screenType);
    // A map set that is null, empty or VT_NULL in any letter case leaves the bare name. Otherwise
    // map set MS1 and name SCR1 print as MS1-SCR1.
    if (mapSetName != null && !mapSetName.isEmpty() && !mapSetName.equalsIgnoreCase("VT_NULL")) {
      L.debug("mapSetName: {}", mapSetName);
      ret = mapSetName.concat("-").concat(name);
    }
    return ret;
  }

  @Override
  public boolean isOfType(Class type) {
    if (type.equals(EZSourceScreenIDSg.class)) {
      return true;
    }
    return super.isOfType(type);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj != null && (obj instanceof EZSourceScreenIDSg) && this.number == ((EZSourceScreenIDSg) obj).number
        && this.name.equals(((EZSourceScreenIDSg) obj).name) && this.screenType == ((EZSourceScreenIDSg) obj).screenType) {
      // The map id decides the result only when both sides carry one, and it is compared by value.
      // If either is null, for example 5 against null, the map sets are compared instead, and two
      // null map sets count as equal.
      if (this.mapID != null && ((EZSourceScreenIDSg) obj).mapID != null) {
        if (this.mapID.intValue() == ((EZSourceScreenIDSg) obj).mapID.intValue()) {
          return true;
        } else {
          return false;
        }
      } else {// without map ids, compare the map sets
        String mapSet2 = ((EZSourceScreenIDSg) obj).mapSet;
        if ((this.mapSet == null && mapSet2 == null) || (this.mapSet != null && this.mapSet.equals(mapSet2))) {
          return true;
        }
      }
    } else {
      return false;
    }
    return false;
  }

  @Override
  public Object getAdapter(Class adapter) {
    if (adapter == EZSourceScreenIDSg.class) {
      return this;
    }
    return null;
  }

}
