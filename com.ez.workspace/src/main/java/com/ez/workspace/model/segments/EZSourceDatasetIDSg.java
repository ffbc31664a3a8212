/*
 * Identifies a dataset by name, optionally with a member name, a dataset id and a generation
 * number that defaults to 0. Three constructors fill these fields: the one taking an Integer
 * generation delegates with no member name, and the one taking a String generation parses it.
 * Equality and hashing use only the name, the member name and the inherited number, so the id and
 * the generation do not affect identity. The getClass check keeps instances of different runtime
 * classes apart.
 */
package com.ez.workspace.model.segments;

/**
 * Id for a source dataset.
 * 
 */
public class EZSourceDatasetIDSg extends EZSourceResourceIDSg {

	/** The Constant COPYRIGHT. */
	public final static String COPYRIGHT = "\n\n"
			+ "Licensed Materials - Property of IBM\n"
			+ "5737-B16\n"
			+ "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$
	private Integer datasetId;
	private String datasetMemberName;
	/**
	 * The 0 default applies whenever a constructor receives null for the generation.
	 */
	private Integer generationNumber = new Integer(0);

	/**
	 * Parses the text with Integer.valueOf, so "3" gives 3 and non-numeric text throws
	 * NumberFormatException; the member name stays null.
	 */
	public EZSourceDatasetIDSg(String datasetName, Integer datasetId, String generationNumber) {
		super(datasetName);
		this.datasetId = datasetId;
		if (generationNumber != null) {
			this.generationNumber = Integer.valueOf(generationNumber);
		}

	}

	public EZSourceDatasetIDSg(String datasetName, Integer datasetId, Integer generationNumber) {
		// Passes null as the member name, so this segment equals one built by the String
		// constructor with the same name and number.
		this(datasetName, datasetId, null, generationNumber);
	}

	/**
	 * The only constructor that sets the member name; a null generation keeps the 0 default.
	 */
	public EZSourceDatasetIDSg(String datasetName, Integer datasetId, String datasetMemberName, Integer generationNumber) {
		super(datasetName);
		this.datasetId = datasetId;
		this.datasetMemberName = datasetMemberName;
		if (generationNumber != null) {
			this.generationNumber = generationNumber;
		}

	}

	public String getDatasetName() {
		return this.name;
	}

	public String getDatasetMemberName() {
		return datasetMemberName;
	}

	public Integer getGenerationNumber() {
		return this.generationNumber;
	}

	public Integer getDatasetId() {
		return this.datasetId;
	}

	@Override
	public boolean isOfType(Class type) {
		if (type.equals(EZSourceDatasetIDSg.class)) {
			return true;
		}
		return super.isOfType(type);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Only the fields that equals compares; equals does not consult the superclass.
		int result = 1;
		result = prime * result + ((datasetMemberName == null) ? 0 : datasetMemberName.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + number;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Returns early for the same instance; after that the runtime classes must be identical,
		// so an instance of a subclass never equals this one.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		EZSourceDatasetIDSg other = (EZSourceDatasetIDSg) obj;
		// Compares in a null-safe way, so two segments with null names pass this step.
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (datasetMemberName == null) {
			if (other.datasetMemberName != null) {
				return false;
			}
		} else if (!datasetMemberName.equals(other.datasetMemberName)) {
			return false;
		}
		// datasetId and generationNumber are deliberately left out, here and in hashCode; only name,
		// member name and number decide equality.
		if (number != other.number) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		// Lists every field, including those equality ignores, so two equal segments can still be
		// told apart in output.
		return "EZSourceDatasetIDSg [name=" + name + ", number=" + number + ", datasetId=" + datasetId + ", datasetMemberName=" + datasetMemberName + ", generationNumber="
				+ generationNumber + "]";
	}

}
