/*
 * Identifies a network by id, name and expanded name on top of a source-resource segment, whose
 * constructor receives the network name. Type checks accept this class or defer to the parent,
 * while adaptation answers only for this exact class.
 */
package com.ez.workspace.model.segments;

import java.util.Objects;

public class AAUTONetworkIDSg extends EZSourceResourceIDSg {

	private String expandedName;

	private Integer networkId;

	public AAUTONetworkIDSg(Integer networkId, String networkName, String expanded_network_name) {
		// The network name goes to the parent constructor, and equals later reads it back through
		// the inherited name field.
		super(networkName);

		this.expandedName = expanded_network_name;
		this.networkId = networkId;
	}

	public String getExpandedNetworkName() {
		return expandedName;
	}

	public Integer getNetworkId() {
		return networkId;
	}

	/**
	 * Returns true for this exact class; for any other type the answer is whatever the parent's
	 * check gives.
	 */
	@Override
	public boolean isOfType(Class type) {
		if (type.equals(AAUTONetworkIDSg.class))
			return true;
		return super.isOfType(type);
	}

	@Override
	public boolean equals(Object obj) {
		// Equal only when both name and expanded name match; two null expanded names match. The
		// network id is not compared.
		if (obj != null && obj instanceof AAUTONetworkIDSg) {
			if (name.equals(((AAUTONetworkIDSg) obj).name)) {
				if (Objects.equals(expandedName, ((AAUTONetworkIDSg) obj).expandedName)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public Object getAdapter(Class adapter) {

		// Compares with ==, so only a request for exactly this class returns the segment; the
		// parent type or any other class yields null.
		if (adapter == AAUTONetworkIDSg.class)
			return this;

		return null;
	}
}
