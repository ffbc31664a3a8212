package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Identifies a program type by its Integer type ID alone.
 */
public class EZSourceProgramTypeIDSg extends EZSegment implements IAdaptable {

    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n" +  //$NON-NLS-1$
        "5737-B16\n" + //$NON-NLS-1$
        "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    private Integer typeId;

    /**
     * Create the program type ID. 
     * 
     * @param typeId
     */
    public EZSourceProgramTypeIDSg(Integer typeId) {
        this.typeId = typeId;
    }

    /**
     * Returns the program type id.
     * 
     * @return
     */
    public Integer getProgramTypeId() {
        return typeId;
    }
    
    /**
     * Matches only this exact class. The check uses class equality, so subclasses are not matched.
     */
    public boolean isOfType(Class type) {
        if(type.equals(EZSourceProgramTypeIDSg.class))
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
        
        if(obj == null || (!(obj instanceof EZSourceProgramTypeIDSg)))
            return false;
        // Equality uses the inherited number and the type ID. This side's typeId must be non-null.
        if(this.number == ((EZSourceProgramTypeIDSg)obj).number && 
           this.typeId.equals((((EZSourceProgramTypeIDSg)obj).typeId))) 
               return true;

        return false;
    }
        
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class adapter) {
        if (adapter == EZSourceProgramTypeIDSg.class) 
            return this;
        return null;
    }
}
