/*
 * Process-wide singleton whose public fields enabled and url are shared mutable state. reset
 * returns the same instance with only enabled set to false; url keeps its last value.
 */
package com.zalredor.dthybridlib.bridge.model;

public final class AuthState {

    public boolean enabled;
    public String url;

    private AuthState() {

    }

    public static AuthState reset() {
        AuthState instance = getInstance();
        instance.clearEnabled();
        return instance;
    }

    public static AuthState getInstance() {
        return Holder.INSTANCE;
    }

    private void clearEnabled() {
        this.enabled = false;
    }

    /**
     * Holder idiom: the class loader creates INSTANCE once, on the first getInstance call, without
     * explicit locking.
     */
    private static class Holder {
        private static final AuthState INSTANCE = new AuthState();
    }
}
