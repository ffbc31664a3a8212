/*
 * Identifies an IMS database field by its field name, held in the inherited name, along with the
 * owning segment name and DBD name given at construction. An optional numeric field ID can be
 * attached later through its setter. Equality requires all three names and the inherited number to
 * match.
 */
package com.ez.workspace.model.segments;

public class EZSourceIMSDBFieldIDSg extends EZSourceResourceIDSg{

    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n" +  //$NON-NLS-1$
        "5737-B16\n" + //$NON-NLS-1$
        "\ufffd\ufffd Copyright IBM Corp. 2003, 2019.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    private String dbdName;
    private String imsdbSegmentName;
    /**
     * Set only through setFieldID and read through getFieldID; it takes no part in equals.
     */
    private Integer fid;// ---getter

    public EZSourceIMSDBFieldIDSg(String imsFieldName, String imsSegmentName, String dbdName) {
        super(imsFieldName);
        this.imsdbSegmentName = imsSegmentName;
        this.dbdName = dbdName;
    }

    public String getIMSDBFieldtName() {
        return name;
    }
    
    public String getIMSDBSegmentName() {
        return imsdbSegmentName;
    }

    /**
     * Return IMS DB name to which the SEGMENT associated with the FIELD belongs.
     */
    public String getDBDName() {
        return dbdName;
    }

    public void setFieldID(Integer fid) {
        this.fid = fid;
    }

    public Integer getFieldID() {
        return fid;
    }

    /**
     * Falls back to the superclass, so the answer is also true for EZSourceResourceIDSg.
     */
    public boolean isOfType(Class type) {
        if (type.equals(EZSourceIMSDBFieldIDSg.class))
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

        if (obj == null || (!(obj instanceof EZSourceIMSDBFieldIDSg)))
            return false;
        // When imsdbSegmentName or dbdName is null the result is false, even against a segment
        // with identical values.
        if (this.number == ((EZSourceIMSDBFieldIDSg) obj).number &&
                this.name.equals((((EZSourceIMSDBFieldIDSg) obj).name)) &&
                imsdbSegmentName != null &&
                imsdbSegmentName.equals(((EZSourceIMSDBFieldIDSg)obj).imsdbSegmentName) &&
		dbdName != null && 
		dbdName.equals(((EZSourceIMSDBFieldIDSg) obj).dbdName))
                    return true;

        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class adapter) {
        // Matches only this exact class; asking for EZSourceResourceIDSg yields null here.
        if (adapter == EZSourceIMSDBFieldIDSg.class)
            return this;
        return null;
    }
}
