package com.ez.workspace.model.segments;

/**
 * Identifies an IMS segment by its name together with the DBD it belongs to. The same segment name
 * under two DBDs gives two different identities.
 */
public class EZSourceIMSDBSegmentIDSg extends EZSourceResourceIDSg{

    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n" +  //$NON-NLS-1$
        "5737-B16\n" + //$NON-NLS-1$
        "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    private String dbdName;

    private Integer sid;// ---getter
    
    /**
     * An IMS element identified by segment name. 
     * 
     * @param imsSegmentName 
     * @param dbdName DBD identifier
     */
    public EZSourceIMSDBSegmentIDSg(String imsSegmentName, String dbdName) {
        super(imsSegmentName);
        // A null DBD name is stored as given, but a segment built this way never compares equal to
        // anything.
        this.dbdName = dbdName;
    }

    /**
     * Returns the IMS segment name
     * 
     * @return
     */
    public String getIMSDbSegmentName() {
        return name; 
    }
    
    /**
     * Return IMS DB name to which the SEGMENT belongs. 
     */
    public String getDBDName() {
        return dbdName; 
    }
    /**
     * @param sid
     */
    public void setSegmentID(Integer sid) {
        this.sid = sid;
    }
    /**
     * @return the segment ID
     */
    public Integer getSegmentID(){
        return sid;
    }
    
    public boolean isOfType(Class type) {
        if(type.equals(EZSourceIMSDBSegmentIDSg.class))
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
        
        if(obj == null || (!(obj instanceof EZSourceIMSDBSegmentIDSg)))
            return false;
        // All three must hold: same number, same segment name, and a non-null DBD name equal to
        // the other's. The inner if keeps a null DBD on this side from matching.
        if(this.number == ((EZSourceIMSDBSegmentIDSg)obj).number && 
           this.name.equals((((EZSourceIMSDBSegmentIDSg)obj).name))) 
               if(dbdName != null && dbdName.equals(((EZSourceIMSDBSegmentIDSg)obj).dbdName)) 
	           return true;

        return false;
    }
        
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class adapter) {
        if (adapter == EZSourceIMSDBSegmentIDSg.class) 
            return this;
        return null;
    }

}
