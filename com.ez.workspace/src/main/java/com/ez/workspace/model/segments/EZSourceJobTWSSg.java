package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

import org.eclipse.core.runtime.IAdaptable;

/**
 * A TWS Job ID Segment is composed of 3 parts:<br>
 *   TWS Job number in long format<br>
 *   TWS Job name<br> 
 *   ApplicationID<br>
 */
public class EZSourceJobTWSSg extends EZSegment implements IAdaptable {

    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n" +  //$NON-NLS-1$
        "5737-B16\n" + //$NON-NLS-1$
        "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    private String jobName;
    private String appId;
    private String jobNr; 
    
    /**
     * The TWS Job ID segment. 
     * 
     * @param appId
     * @param jobNr
     * @param jobName
     */
    public EZSourceJobTWSSg(String appId, String jobNr, String jobName) {
        this.appId = appId;
        this.jobName = jobName;
        this.jobNr = jobNr;
    }
    
       
    /**
     * Returns the job number - long format.
     * 
     * @return
     */
    public String getTWSJobNr() {
        return jobNr;
    }
    
    /**
     * Returns the TWS application id.
     * 
     * @return
     */
    public String getAppTWSId() {
        return appId;
    }
    
    /**
     * Returns the TWS name.
     * 
     * @return
     */
    public String getTWSJobName() {
        return jobName;
    }

    /**
     * Matches only this exact class. There is no parent type to defer to.
     */
    public boolean isOfType(Class type) {
        if(type.equals(EZSourceJobTWSSg.class))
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
        
        if(obj == null || (!(obj instanceof EZSourceJobTWSSg)))
            return false;
        // Equality uses the number, application ID and job number. The job name is ignored, so a
        // renamed job with the same ID and number still matches. This side's appId and jobNr must
        // be non-null.
        if(this.number == ((EZSourceJobTWSSg)obj).number && 
           this.appId.equals((((EZSourceJobTWSSg)obj).appId)) &&
           this.jobNr.equals((((EZSourceJobTWSSg)obj).jobNr))
           ) 
               return true;

        return false;
    }
        
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class adapter) {
        if (adapter == EZSourceJobTWSSg.class) 
            return this;
        return null;
    }
}
