package com.ez.workspace.model;

import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.job.GraphTranslateJob;

/**
 * Factory keyed by EZEntityID handing out GraphTranslateJob instances.
 */
public interface EZJobAdapterFactory {
    /**
     * @param key
     * @return an instance related with the given {@link EZEntityID}
     */
    public GraphTranslateJob getInstance(EZEntityID key);

    /**
     * remove an instance related with a given {@link EZEntityID}
     * @param key
     * @param value
     */
    public void removeInstance(EZEntityID key, GraphTranslateJob value);

    /**
     * Marks all instances as dirty.
     */
    public void markAsDirties();
}
