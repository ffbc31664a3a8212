/*
 * Provides a base project nature that ties each subclass's nature to a builder. configure adds the
 * builder named by getBuilderID to the project and deconfigure removes it, both through Utils,
 * logging the nature id and whether the change happened. Under the IProjectNature contract the
 * platform calls setProject before configure or deconfigure, so the stored project is set when
 * those run.
 */
package com.ez.workspace.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class EZProjectNature implements IProjectNature {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /* Logger */
    private final static Logger L = LoggerFactory.getLogger(EZProjectNature.class);

    /**
     * The platform sets this through setProject, and it stays null until then.
     */
    private IProject project;

    /**
     * Adds the corresponding builder.
     * @see org.eclipse.core.resources.IProjectNature#configure()
     */
    public void configure() throws CoreException {
        // add builder
        L.info("configure nature: {}", getNatureID());
        // The returned flag is only logged; a false result raises no error.
        boolean b = Utils.addBuilder(this.project, getBuilderID());
        L.debug("builder {} was added={}", getBuilderID(), b);
    }

    /**
     * Removes the corresponding builder.
     * @see org.eclipse.core.resources.IProjectNature#deconfigure()
     */
    public void deconfigure() throws CoreException {
        // remove builder
        L.info("deconfigure nature: {}", getNatureID());
        boolean b = Utils.removeBuilder(this.project, getBuilderID());
        L.debug("builder {} was removed={}", getBuilderID(), b);
    }

    /**
     * @see org.eclipse.core.resources.IProjectNature#getProject()
     */
    public IProject getProject() {
        return this.project;
    }

    /**
     * @see org.eclipse.core.resources.IProjectNature#setProject(org.eclipse.core.resources.IProject)
     */
    public void setProject(IProject prj) {
        this.project = prj;
    }

    /**
     * Subclasses supply both ids; getBuilderID must name the builder that configure adds and
     * deconfigure removes.
     */
    public abstract String getNatureID();

    public abstract String getBuilderID();
}
