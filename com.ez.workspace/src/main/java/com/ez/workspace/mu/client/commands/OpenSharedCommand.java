/*
 * Asks the analysis server to open a named shared project for this client and keeps the server's
 * reply in the inherited result map. The constructor tags the command with the open-project
 * analysis type through ProjectCommand. execute then builds a request from the client, the
 * operation code and the project name, passes it to requestAnalysis, and stores the returned map
 * as result. Callers read result after execute returns.
 */
package com.ez.workspace.mu.client.commands;

import com.ez.internal.analysis.AnalysisType;
import com.ez.mu.itf.Client;
import com.ez.mu.itf.RequestConstants;

import java.util.EnumMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Project open command for shared projects
 * 
 */
public class OpenSharedCommand extends ProjectCommand {

    /** Copyright */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Systems\n5737-B16\n\ufffd\ufffd Copyright Acme Systems 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Systems.\n\n"; //$NON-NLS-1$

    private static final Logger L = LoggerFactory.getLogger(OpenSharedCommand.class);

    /**
     * Constructor
     * 
     * @param serverHost server IP
     * @param serverPort server port
     * @param client client name
     * @param prjName project name
     */
    public OpenSharedCommand(String serverHost, int serverPort, Client client, String prjName) {
        super(serverHost, serverPort, client, prjName, AnalysisType.OPEN_PROJECT);
    }

    @Override
    public void execute() {
        // Emptying the old map means a reused command carries no status or error entries over from
        // an earlier run.
        if (result != null) {
            result.clear();
        }
        // clean previous result on each execute
        EnumMap<RequestConstants.AnalysisRequestKeys, Object> analysis = new EnumMap<RequestConstants.AnalysisRequestKeys, Object>(
                RequestConstants.AnalysisRequestKeys.class);
        analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_CLIENT_ID, client);
        analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_REQUEST_TYPE, AnalysisType.OPEN_PROJECT.getOperationCode());
        analysis.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_PROJECT_NAME, prjName);
        try {
            result = requestAnalysis(analysis);
            L.info("server response: {} for prj: {}", result, prjName); //$NON-NLS-1$
        } catch (Exception e) {
            L.error("Client exception:", e); //$NON-NLS-1$
            // The status is set to the error value and the exception itself is stored under the
            // error-code key, so callers find the cause in the same map a reply would fill.
            result.put(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_STATUS, RequestConstants.RequestStatus.STATUS_ERROR);
            result.put(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_ERROR_CODE, e);
        }
    }
}
