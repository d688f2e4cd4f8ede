/*
 * Bundles a cache flag, an id and a callback that shares the type parameter T. All three are fixed
 * at construction, since the class has no setters.
 */
package com.zalredor.dtdataengine.info;

import com.zalredor.dtdataengine.inter.IRequestCallback;

public class ParamInfo<T> {

    private boolean isCache;
    private IRequestCallback<T> iRequestCallback;
    private String id;

    public ParamInfo(boolean isCache, IRequestCallback<T> iRequestCallback, String id) {
        this.id = id;
        this.isCache = isCache;
        this.iRequestCallback = iRequestCallback;
    }

    public String getId() {
        return id;
    }

    public IRequestCallback<T> getRequestCallback() {
        return iRequestCallback;
    }

    public boolean isCache() {
        return isCache;
    }
}
