/*
 * Checks a new auth key's signature against the app secure key that AskUploader stored. On success
 * it records the key under this uploader's name in a shared static map that SignatureUploader
 * consults. verify is the single SHA256withECDSA check that both classes use.
 */
package com.zalredor.dtsafe.soter;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

import b.d.a.b.f.KeyUploadNet;

/**
 * Uploads an auth key under its name. The management server's API has no Soter endpoint, so the
 * key is registered on the device; it is taken only when signed with the registered app secure key.
 */
public class AuthKeyUploader implements KeyUploadNet {
    /** Registered auth keys by name; a new key replaces the one before. */
    static final Map<String, PublicKey> AUTH_KEYS = new HashMap<>();
    private final String name;

    public AuthKeyUploader(String name) {
        this.name = name;
    }

    @Override
    public boolean upload(PublicKey key, byte[] askSignature) {
        // The signature covers the key's encoded bytes. While no app secure key is stored, every
        // upload fails, so AskUploader's upload has to come first.
        if (AskUploader.appSecureKey == null || !verify(AskUploader.appSecureKey, key.getEncoded(), askSignature)) {
            return false;
        }
        AUTH_KEYS.put(name, key);
        return true;
    }

    static boolean verify(PublicKey key, byte[] data, byte[] signature) {
        try {
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(key);
            verifier.update(data);
            return verifier.verify(signature);
        } catch (GeneralSecurityException e) {
            // A bad key or malformed signature counts as a failed check instead of throwing.
            return false;
        }
    }
}
