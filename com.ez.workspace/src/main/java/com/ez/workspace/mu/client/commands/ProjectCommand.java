package com.ez.workspace.mu.client.commands;

import com.ez.internal.analysis.AnalysisType;
import com.ez.mu.itf.Client;

/**
 * 
 * Project commands abstract super class
 * 
 */
public abstract class ProjectCommand extends AbstractAnalysisCommand {

    protected String prjName;
    /**
     * isLocal is declared here but is never set by this class or its constructor.
     */
    protected boolean isLocal;

    /**
     * Constructor launching parent's one and storing project name
     * 
     * @param serverHost
     * @param serverPort
     * @param client
     * @param prjName
     * @param type
     */
    public ProjectCommand(String serverHost, int serverPort, Client client, String prjName, AnalysisType type) {
        super(serverHost, serverPort, client, type);
        // The project name is stored as given; no check is made for null or empty names.
        this.prjName = prjName;
    }

    /**
     * Project name getter
     * 
     * @return the project name
     */
    public String getPrjName() {
        return prjName;
    }
}
