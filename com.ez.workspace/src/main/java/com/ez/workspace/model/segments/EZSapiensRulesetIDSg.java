/*
 * Identifies a ruleset as one segment of a composite ID, holding a root id, a name and a ruleset
 * number fixed at construction. Callers read the parts through getters, ask for its kind through
 * isOfType or getAdapter, and compare segments with equals, which also checks the inherited number
 * field.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

import org.eclipse.core.runtime.IAdaptable;

/**
 * The Class EZSapiensRulesetIDSg.
 * 
 */
public class EZSapiensRulesetIDSg extends EZSegment implements IAdaptable {

	/** The Constant COPYRIGHT. */
	public final static String COPYRIGHT = "\n\n"
			+ "Licensed Materials - Property of IBM\n"
			+ "5737-B16\n"
			+ "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	/**
	 * Set only by the constructor; together with name and rulesetNo it forms the identity that
	 * equals checks.
	 */
	private Integer rootId = null;
	private String name = null;
	private String rulesetNo = null;

	public EZSapiensRulesetIDSg(Integer rootId, String name, String rNo) {
		this.rootId = rootId;
		this.name = name;
		this.rulesetNo = rNo;
	}

	/**
	 * @return the ruleset name
	 */
	public String getRulesetName() {
		return name;
	}

	/**
	 * @return the ruleset number
	 */
	public String getRulesetNo() {
		return rulesetNo;
	}

	/**
	 * @return the rootId
	 */
	public Integer getRootId() {
		return rootId;
	}

	@Override
	public Object getAdapter(Class adapter) {
		// Compares the class by identity, so a request for a superclass or an interface returns
		// null rather than this segment.
		if (adapter == EZSapiensRulesetIDSg.class) {
			return this;
		}
		return null;
	}

	public boolean isOfType(Class type) {
		if (type.equals(EZSapiensRulesetIDSg.class)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		// Matches only when the inherited number and all three fields agree; for example, two
		// segments with the same root and name but ruleset numbers "01" and "02" are unequal.
		if (obj != null && (obj instanceof EZSapiensRulesetIDSg) && (this.number == ((EZSapiensRulesetIDSg) obj).number) && this.rootId.equals(((EZSapiensRulesetIDSg) obj).rootId)
				&& this.name.equals(((EZSapiensRulesetIDSg) obj).name) && this.rulesetNo.equals(((EZSapiensRulesetIDSg) obj).rulesetNo)) {
			return true;
		} else {
			return false;
		}
	}
}
