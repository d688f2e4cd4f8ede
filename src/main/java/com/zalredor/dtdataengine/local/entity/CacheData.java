/*
 * Mutable row object: id holds the cache key and data the stored JSON text, and both can be
 * changed after construction through their setters.
 */
package com.zalredor.dtdataengine.local.entity;

/**
 * A cached JSON reply, keyed by its cache key (table "CACHE_DATA").
 */
public class CacheData {

    private String id;
    private String data;

    public CacheData(String id, String data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
