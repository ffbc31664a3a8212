package com.ez.workspace.mu.client.commands;

import com.ez.eclient.preferences.service.DynamicPreferencesService;
import com.ez.internal.analysis.AnalysisType;
import com.ez.mu.itf.Client;
import com.ez.mu.itf.RequestConstants;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.EnumMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Verify license command class. Used to verify analysis features for a client
 * 
 */
public class VerifyLicenseCommand extends Command {

    /** Copyright */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Systems\n5737-B16\n\ufffd\ufffd Copyright Acme Systems 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Systems.\n\n"; //$NON-NLS-1$

    private static final Logger L = LoggerFactory.getLogger(VerifyLicenseCommand.class);

    private AnalysisType licensedOperation = null;

    /**
     * srv is not read or set anywhere in this class.
     */
    DynamicPreferencesService srv = null;

    /**
     * Constructor for license verification only
     * 
     * @param serverHost server IP
     * @param serverPort server port
     * @param client client name
     */
    @Deprecated
    public VerifyLicenseCommand(String serverHost, int serverPort, Client client) {
        // Delegates with a null licensed operation.
        this(serverHost, serverPort, client, null);
    }

    /**
     * Constructor with the licensed operation
     * 
     * @param serverHost server IP
     * @param serverPort server port
     * @param client client name
     * @param licensedOperation analysis type
     */
    @Deprecated
    public VerifyLicenseCommand(String serverHost, int serverPort, Client client, AnalysisType licensedOperation) {
        super(serverHost, serverPort, client);
        this.licensedOperation = licensedOperation;
    }

    /**
     * Constructor with the licensed operation only
     * 
     * @param licensedOperation analysis type
     */
    public VerifyLicenseCommand(AnalysisType licensedOperation) {
        // There is no server host, port or client here; -1 is passed as the port.
        super(null, -1, null);
        this.licensedOperation = licensedOperation;
    }

    @Override
    public void execute() {
        // The client written here is null when the single-argument constructor was used.
        input.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_CLIENT_ID, client);
        input.put(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_REQUEST_TYPE,
                AnalysisType.VERIFY_LICENSE_FOR_LOCAL_ANALYSIS.getOperationCode());

        if (result != null) {
            result.clear();
        }
        try {
            result = requestAnalysis(input);
        } catch (Exception e) {
            L.error("error verifying license", e); //$NON-NLS-1$
            if (result != null) {
                result.put(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_STATUS, RequestConstants.RequestStatus.STATUS_ERROR);
                result.put(RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_ERROR_CODE, e);
            }
        }
    }

    @Override
    public EnumMap<RequestConstants.AnalysisRequestReturnKeys, Object> requestAnalysis(
            EnumMap<RequestConstants.AnalysisRequestKeys, Object> analysis)
            throws RemoteException, NotBoundException, AccessException {
        L.debug("requesting analysis: {}", analysis); //$NON-NLS-1$
        // The first argument passed to the stub is false, unlike the inherited call path; the
        // request map is logged at debug level first.
        return getStub().requestAnalysis(false, analysis);
    }

}
