/*
 * Collects the enabled flag and URL for a hybrid page and, when build is called, writes them onto
 * the AuthState returned by AuthState.reset(). Values never set stay false and null.
 */
package com.zalredor.dthybridlib;

import androidx.annotation.Nullable;

import com.zalredor.dthybridlib.bridge.model.AuthState;

/**
 * 授权配置
 */
public final class HybridConfigBuilder {

    private boolean enabled = false;

    private String url = null;

    public HybridConfigBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public HybridConfigBuilder setUrl(@Nullable String url) {
        this.url = url;
        return this;
    }

    public AuthState build() {
        AuthState config = AuthState.reset();
        config.url = url;
        config.enabled = enabled;
        return config;
    }
}
