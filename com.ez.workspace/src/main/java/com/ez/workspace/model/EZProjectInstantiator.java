package com.ez.workspace.model;

import org.eclipse.core.resources.IProject;

/**
 * The interface representing the instantiator of project model/concrete classes.
 */
public interface EZProjectInstantiator {
    /**
     * The meaning of force is left to the implementation.
     */
    EZProject instantiate(IProject project, boolean force);
}
