package com.ez.example;

import com.ez.workspace.model.EZProjectInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The example project's resource lists: the paths of its sources, under {@link ExampleProject#SOURCE}.
 */
public class ExampleProjectInfo extends EZProjectInfo {

	private static final long serialVersionUID = 1L;

	public ExampleProjectInfo(String name) {
		this.name = name;
		allLists = new HashMap<>();
		// Starts with an empty SOURCE list, which init fills from the project's sources.
		setListWithKind(new HashSet<String>(), ExampleProject.SOURCE);
	}
}
