package com.ez.workspace.model.segments;

import java.util.Objects;

/**
 * An include member, optionally tied to an include path ID. Either value may be null.
 */
public class EZSourceIncludeIDSg extends EZSourceResourceIDSg{

    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n" +  //$NON-NLS-1$
        "5737-B16\n" + //$NON-NLS-1$
        "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    
    private Integer pathID = null;
    private String includeName = null;
    
    /**
     * Create an Include Sg. 
     * When the path is not available, you must set null.
     * When the include name is not available, you must set null.
     * 
     * @param includeName - typically the include member name
     * @param pathID - the include path ID
     */
    public EZSourceIncludeIDSg(String includeName, Integer pathID) {
        super(includeName);
        // The include name is kept both as the resource name and in its own field. Both start out
        // equal, since neither is changed after construction.
        this.includeName = includeName;
        this.pathID = pathID;
   }
    
    public boolean isOfType(Class type) {
        if(type.equals(EZSourceIncludeIDSg.class)){
            return true;
        }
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
        
        if(obj == null || (!(obj instanceof EZSourceIncludeIDSg)))
            return false;
        // The path ID plays no part in equality. The same include name reached through two
        // different paths compares equal.
        if(this.number == ((EZSourceIncludeIDSg)obj).number && 
           Objects.equals(this.name, ((EZSourceIncludeIDSg)obj).name)) {
           return true;
        }

        return false;
    }
        
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class adapter) {
        if (adapter == EZSourceIncludeIDSg.class) 
            return this;
        return null;
    }

	public Integer getIncludePathID(){
		return pathID;
	}
	public String getIncludeName() {
		return includeName;
	}
}
