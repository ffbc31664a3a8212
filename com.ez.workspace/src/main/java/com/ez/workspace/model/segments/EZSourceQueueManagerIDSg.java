package com.ez.workspace.model.segments;

/**
 * An MQ queue manager identified only by its name.
 */
public class EZSourceQueueManagerIDSg extends EZSourceResourceIDSg{

    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n" +  //$NON-NLS-1$
        "5737-B16\n" + //$NON-NLS-1$
        "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    /**
     * Queue manager element identified by name. 
     * 
     * @param qManagerName 
     */
    public EZSourceQueueManagerIDSg(String qManagerName) {
        super(qManagerName);
    }
    
    public boolean isOfType(Class type) {
        if(type.equals(EZSourceQueueManagerIDSg.class))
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
        
        if(obj == null || (!(obj instanceof EZSourceQueueManagerIDSg)))
            return false;
        // Equality uses only the inherited number and the manager name.
        if(this.number == ((EZSourceQueueManagerIDSg)obj).number && 
           this.name.equals((((EZSourceQueueManagerIDSg)obj).name))) 
               return true;

        return false;
    }
        
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class adapter) {
        if (adapter == EZSourceQueueManagerIDSg.class) 
            return this;
        return null;
    }
 
}
