package com.ez.workspace.mu.client.commands;

import com.ez.internal.analysis.AnalysisType;
import com.ez.mu.itf.Client;
import com.ez.mu.itf.RequestConstants;

import java.util.EnumMap;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Import shared command class.
 * 
 */
public class ImportSharedCommand extends ProjectCommand {

    /** Copyright */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Systems\n5737-B16\n\ufffd\ufffd Copyright Acme Systems 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Systems.\n\n"; //$NON-NLS-1$

    private static final Logger L = LoggerFactory.getLogger(ImportSharedCommand.class);

    /**
     * The owner, update-rights and database-property fields are only stored and returned here;
     * execute never reads them.
     */
    private boolean owner = false;
    private boolean updateRights = false;
    private Properties dbPropertires;

    /**
     * Constructor
     * 
     * @param serverHost server IP
     * @param serverPort server port
     * @param client client name
     * @param prjName project name
     */
    public ImportSharedCommand(String serverHost, int serverPort, Client client, String prjName) {
        // The request type passed to the parent and the one written into the request map are both
        // IMPORT_PROJECT and should stay in step.
        super(serverHost, serverPort, client, prjName, AnalysisType.IMPORT_PROJECT);
    }

    @Override
    public void execute() {
        // The previous result map is cleared rather than replaced, so a caller holding a reference
        // to it sees it emptied before the new request starts.
        if (result != null) {
            result.clear();
        }
        // clean previous result on each execute
        EnumMap<RequestConstants.AnalysisRequestKeys, Object> analysis = new EnumMap<RequestConstants.AnalysisRequestKeys, Object>(
                RequestConstants.AnalysisRequestKeys.class);
        analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_CLIENT_ID, client);
        analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_REQUEST_TYPE, AnalysisType.IMPORT_PROJECT.getOperationCode());
        analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_PROJECT_NAME, prjName);
        try {
            // On success the field is reassigned to the map returned by requestAnalysis, so the
            // cleared map from the previous run is no longer referenced here.
            result = requestAnalysis(analysis);
            L.info("server response: {}", result); //$NON-NLS-1$
        } catch (Exception e) {
            L.error("Client exception:", e); //$NON-NLS-1$
            // The error status and the exception are written into the result map, so callers read
            // failure from RETURN_KEY_STATUS rather than from a thrown exception.
            result.put(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_STATUS, RequestConstants.RequestStatus.STATUS_ERROR);
            result.put(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_ERROR_CODE, e);
        }
    }

    /**
     * @return true if this user is the owner of the shared project.
     */
    public boolean isOwner() {
        return owner;
    }

    /**
     * @param isOwner sets the owner flag.
     */
    public void setOwner(boolean isOwner) {
        this.owner = isOwner;
    }

    /**
     * @return true if this user has update rights on the shared project.
     */
    public boolean hasUpdateRights() {
        return updateRights;
    }

    /**
     * @param updateRights sets the updateRights flag.
     */
    public void setUpdateRights(boolean updateRights) {
        this.updateRights = updateRights;
    }

    /**
     * @param dbPropertires set properties for project in database
     */
    public void setDbProperties(Properties dbPropertires) {
        this.dbPropertires = dbPropertires;
    }

    /**
     * @return the DB properties of the project
     */
    public Properties getDbPropertires() {
        return dbPropertires;
    }

}
