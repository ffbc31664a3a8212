package com.ez.workspace.model.segments;

/**
 * A JCL step identified only by its step name. It has no getAdapter override, so it inherits the
 * parent's, which adapts only to EZSourceResourceIDSg.class.
 */
public class EZSourceJclStepIDSg extends EZSourceResourceIDSg{

    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n" +  //$NON-NLS-1$
        "5737-B16\n" + //$NON-NLS-1$
        "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    /**
     * Create a JCL Step segment 
     * 
     * @param name
     */
    public EZSourceJclStepIDSg(String name){
        super(name);
    }
    
    public boolean isOfType(Class type) {
        if(type.equals(EZSourceJclStepIDSg.class))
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
        
        if(obj == null || (!(obj instanceof EZSourceJclStepIDSg)))
            return false;
        // Equality uses only the inherited number and the step name.
        if(this.number == ((EZSourceJclStepIDSg)obj).number && 
           this.name.equals((((EZSourceJclStepIDSg)obj).name))) 
               return true;

        return false;
    }
        

}
