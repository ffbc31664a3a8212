package com.ez.workspace.model.segments;

/**
 * An MQ queue identified only by its queue name.
 */
public class EZSourceQueueIDSg extends EZSourceResourceIDSg{

    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n" +  //$NON-NLS-1$
        "5737-B16\n" + //$NON-NLS-1$
        "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$
	
    /**
     * MQ Queue Identifier by Queue name. 
     * 
     * @param qName 
     */
    public EZSourceQueueIDSg(String qName) {
        super(qName);
    }
    
    public boolean isOfType(Class type) {
        if(type.equals(EZSourceQueueIDSg.class))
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
        
        if(obj == null || (!(obj instanceof EZSourceQueueIDSg)))
            return false;
        // Equality uses only the inherited number and the queue name. A queue with the same name
        // under a different queue manager is therefore equal.
        if(this.number == ((EZSourceQueueIDSg)obj).number && 
           this.name.equals((((EZSourceQueueIDSg)obj).name))) 
               return true;

        return false;
    }
        
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class adapter) {
        if (adapter == EZSourceQueueIDSg.class) 
            return this;
        return null;
    }
 
}
