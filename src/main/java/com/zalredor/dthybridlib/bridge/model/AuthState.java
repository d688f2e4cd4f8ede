package com.zalredor.dthybridlib.bridge.model;

public final class AuthState {

    public boolean authed;
    public String message;

    private AuthState() {

    }

    public static AuthState reset() {
        AuthState instance = getInstance();
        instance.clearAuthed();
        return instance;
    }

    public static AuthState getInstance() {
        return Holder.INSTANCE;
    }

    private void clearAuthed() {
        this.authed = false;
    }

    private static class Holder {
        private static final AuthState INSTANCE = new AuthState();
    }
}
