/*
 * Acts as one shared IAdaptable that turns adapter requests into lookups on the platform adapter
 * manager. Both getAdapter forms first ask for an adapter from factories that are already
 * available, then fall back to loadAdapter, and the result can still be null. Callers reach the
 * object through the static inst field, since the constructor is private.
 */
package com.ez.workspace.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides out of tooling facilities for project management.
 */
public class EZProjectAdapter implements IAdaptable {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final Logger L = LoggerFactory.getLogger(EZProjectAdapter.class);

    /**
     * This is the only instance, because the private constructor blocks any other.
     */
    public static EZProjectAdapter inst = new EZProjectAdapter();

    public IProject prj;

    /**
     * Tells the eclipse project used to provide the adaptable.
     * <code>null</code> is not an acceptable value.
     */
    private EZProjectAdapter() {
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public Object getAdapter(Class adapter) {
        IAdapterManager manager = Platform.getAdapterManager();
        // getAdapter does not activate the plug-in that contributes a factory, so a null here is
        // retried with loadAdapter, which may activate it.
        Object result = manager.getAdapter(this, adapter);

        if (result == null) {
            L.info("load adapter from Class: {}", adapter.getName());
            result = manager.loadAdapter(this, adapter.getName());
        }
        L.info("adapter: {}", result);
        return result;
    }

    /**
     * Performs the same lookup keyed by the adapter type's name instead of its class, without
     * logging the final result.
     */
    @SuppressWarnings("rawtypes")
    public Object getAdapter(String adapterName) {
        IAdapterManager manager = Platform.getAdapterManager();
        Object result = manager.getAdapter(this, adapterName);

        if (result == null) {
            L.info("load adapter from String: {}", adapterName);
            result = manager.loadAdapter(this, adapterName);
        }
        return result;
    }
}
