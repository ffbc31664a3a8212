package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

import org.eclipse.core.runtime.IAdaptable;

/**
 * ID segment of a mainframe resource identified by name.
 */
public abstract class EZSourceResourceIDSg extends EZSegment implements IAdaptable {

    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n" +  //$NON-NLS-1$
        "5737-B16\n" + //$NON-NLS-1$
        "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    /** Resource name */
    protected String name;

    /**
     * Create the source resource ID segment.
     * 
     * @param name
     */
    public EZSourceResourceIDSg(String name) {
        // The name is not checked, so it may be null. Subclass equals methods that call
        // name.equals need it to be non-null.
        this.name = name;
    }

    /**
     * Returns the resource name.
     * 
     * @return
     */
    public String getResourceName() {
        return name;
    }
    
    /**
     * This is the end of the isOfType chain. Any class other than this exact one returns false.
     */
    public boolean isOfType(Class type) {
        if(type.equals(EZSourceResourceIDSg.class))
            return true;
        return false;
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class adapter) {
        if (adapter == EZSourceResourceIDSg.class) 
            return this;
        return null;
    }
}
