/*
 * Keeps the most recently uploaded app secure key in a static field, which AuthKeyUploader reads
 * when it checks auth key signatures; upload reports success every time.
 */
package com.zalredor.dtsafe.soter;

import java.security.PublicKey;

import b.d.a.b.f.KeyUploadNet;

/**
 * Uploads the public part of the app secure key (ASK). The management server's API has no Soter
 * endpoint, so the key is registered here on the device, where AuthKeyUploader checks the auth keys
 * signed with it.
 */
public class AskUploader implements KeyUploadNet {
    static PublicKey appSecureKey;

    @Override
    public boolean upload(PublicKey key, byte[] askSignature) {
        appSecureKey = key;
        return true;
    }
}
