package com.ez.workspace.model.segments;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A IDMS set ID Segment can stand withe the network relation set name.
 */
public class EZSourceIDMSSetIDSg extends EZSourceResourceIDSg{

    /**
     * Part of the license text carried by every segment class in this package; it has no effect on
     * behavior.
     */
    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n" +  //$NON-NLS-1$
        "5737-B16\n" + //$NON-NLS-1$
        "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    /**
     * Logger for this class.
     */
    private static final Logger L = LoggerFactory.getLogger(EZSourceIDMSSetIDSg.class);
  
    /**
     * Kept as a field but never read or written here.
     */
    @SuppressWarnings("unused")
    private int typeCode;
    
    /**
     * Create a set id segment..
     * 
     * @param setName IDMS set name
     */
    public EZSourceIDMSSetIDSg(String setName) {
        // The set name is stored as the inherited resource name, so getResourceName() and
        // getIDMSSetName() return the same value.
        super(setName);
    }
    
    /**
     * Returns the IDMS set name
     * 
     * @return
     */
    public String getIDMSSetName() {
        return name;
    }
    
  
    /**
     * Matches only this exact class, then defers to the parent, so EZSourceResourceIDSg.class also
     * answers true. Subclasses of this class are not matched by this line.
     */
    public boolean isOfType(Class type) {
        if(type.equals(EZSourceIDMSSetIDSg.class))
            return true;
        return super.isOfType(type);
    }

    /**
     * Check to see if the object is equal with this one.
     * 
     * @param obj
     * @return
     */
    @Override
    public boolean equals(Object obj) {
        
        // Two segments are equal only if both are this type and share the inherited number and the
        // set name. This side's name must be non-null.
        if(obj == null || (!(obj instanceof EZSourceIDMSSetIDSg)))
            return false;
        if(this.number == ((EZSourceIDMSSetIDSg)obj).number && 
           this.name.equals((((EZSourceIDMSSetIDSg)obj).name))) 
               return true;

        return false;
    }
        
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class adapter) {
        // Adapts only to this exact class. A request for EZSourceResourceIDSg.class gets null, not
        // this object.
        if (adapter == EZSourceIDMSSetIDSg.class) 
            return this;
        return null;
    }
}
