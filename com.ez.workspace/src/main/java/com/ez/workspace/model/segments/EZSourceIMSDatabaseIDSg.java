package com.ez.workspace.model.segments;

/**
 * An IMS database identified by its ID string, which is held as the inherited resource name.
 */
public class EZSourceIMSDatabaseIDSg extends EZSourceResourceIDSg{

    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n" +  //$NON-NLS-1$
        "5737-B16\n" + //$NON-NLS-1$
        "\ufffd\ufffd Copyright IBM Corp. 2003, 2017.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    
    /**
     * An IMS database identified by its ID. 
     * 
     */
    public EZSourceIMSDatabaseIDSg(String imsDbID) {
        super(imsDbID);
    }

    /**
     * Returns the IMS database ID
     * 
     * @return
     */
    public String getIMSDbSegmentName() {
        return name; 
    }
    
    public boolean isOfType(Class type) {
        if(type.equals(EZSourceIMSDatabaseIDSg.class))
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
        
        if(obj == null || (!(obj instanceof EZSourceIMSDatabaseIDSg)))
            return false;
        // Equality uses only the inherited number and the database ID.
        if(this.number == ((EZSourceIMSDatabaseIDSg)obj).number && 
           this.name.equals((((EZSourceIMSDatabaseIDSg)obj).name))) 
	           return true;

        return false;
    }
        
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class adapter) {
        if (adapter == EZSourceIMSDatabaseIDSg.class) 
            return this;
        return null;
    }

}
