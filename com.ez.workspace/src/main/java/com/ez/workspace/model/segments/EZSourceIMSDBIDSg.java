package com.ez.workspace.model.segments;

/**
 * An IMS element named by its database name and tagged with an int resource type.
 */
public class EZSourceIMSDBIDSg extends EZSourceResourceIDSg{

    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n" +  //$NON-NLS-1$
        "5737-B16\n" + //$NON-NLS-1$
        "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    private int resourceType;
    
    /**
     * An IMS element identified by name.
     * 
     * @param imsName the IMS db name
     * @param resourceType the resource type
     */
    public EZSourceIMSDBIDSg(String imsName, int resourceType) {
        super(imsName);
        // The resource type is only reported through getResourceType(). Two segments with the same
        // name but different types are still equal.
        this.resourceType = resourceType; 
    }
    
    /**
     * Returns the IMS database name 
     * 
     * @return
     */
    public String getIMSDbName() {
        return name;
    }
    
    public int getResourceType(){
    	return resourceType;
    }
    
    public boolean isOfType(Class type) {
        if(type.equals(EZSourceIMSDBIDSg.class))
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
        
        // Equality uses only the inherited number and the name. resourceType is ignored.
        if(obj == null || (!(obj instanceof EZSourceIMSDBIDSg)))
            return false;
        if(this.number == ((EZSourceIMSDBIDSg)obj).number && 
           this.name.equals((((EZSourceIMSDBIDSg)obj).name))) 
               return true;

        return false;
    }
        
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class adapter) {
        if (adapter == EZSourceIMSDBIDSg.class) 
            return this;
        return null;
    }
}
