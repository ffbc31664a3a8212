/*
 * Entity ID segment for a program, named by the program's name and recognised as its own segment
 * type on top of the resource segment's types.
 */
package com.ez.workspace.model.segments;

/**
 * ID segment of a mainframe program.
 */
public class EZSourceProgramIDSg extends EZSourceResourceIDSg {

	public EZSourceProgramIDSg(String programName) {
		super(programName);
	}

	public String getProgramName() {
		return name;
	}

	@Override
	public boolean isOfType(Class type) {
		if (type.equals(EZSourceProgramIDSg.class)) {
			return true;
		}
		return super.isOfType(type);
	}

	@Override
	public boolean equals(Object obj) {
		// Equal only to another program segment with the same number and name; hashing on the name
		// alone still puts equal segments in one bucket.
		return obj instanceof EZSourceProgramIDSg && number == ((EZSourceProgramIDSg) obj).number
				&& name.equals(((EZSourceProgramIDSg) obj).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == EZSourceProgramIDSg.class) {
			return this;
		}
		return null;
	}
}
