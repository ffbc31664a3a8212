package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;
import com.ez.mainframe.model.ProjectInfo;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Wraps a ProjectInfo. The name and the IDMS flag are read from it on every call, not copied.
 */
public class EZSourceProjectIDSg extends EZSegment implements IAdaptable {

    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n" +  //$NON-NLS-1$
        "5737-B16\n" + //$NON-NLS-1$
        "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    private ProjectInfo projectInfo;

    /**
     * Create the project ID segment.
     * 
     * @param projectInfo
     */
    public EZSourceProjectIDSg(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    /**
     * Returns the associated project IInfo
     * 
     * @return
     */
    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    /**
     * Returns the project name.
     * 
     * @return
     */
    public String getProjectName() {
        // This side's projectInfo must be non-null, or this call throws.
        return projectInfo.getName();
    }
    
    @Deprecated
    public boolean isIDMSXDbVMEProject(){
        return projectInfo.isIDMSXDbVMEProject();
    }

    public boolean isOfType(Class type) {
        if(type.equals(EZSourceProjectIDSg.class))
            return true;
        return false;
    }

    /**
     * Check to see if the object is equal with this one.
     * 
     * @param obj
     * @return
     */
    @Override
    public boolean equals(Object obj) {
        
        if(obj == null || (!(obj instanceof EZSourceProjectIDSg)))
            return false;
        // Equality delegates to ProjectInfo.equals, plus the inherited number.
        if(this.number == ((EZSourceProjectIDSg)obj).number && 
           this.projectInfo.equals((((EZSourceProjectIDSg)obj).projectInfo))) 
               return true;

        return false;
    }
        
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class adapter) {
        if (adapter == EZSourceProjectIDSg.class) 
            return this;
        return null;
    }
}
