/*
 * Makes a fresh 16-byte random challenge on each call, encoded as Base64 without line breaks. It
 * is kept in a static field, where SignatureUploader matches it and then clears it.
 */
package com.zalredor.dtsafe.soter;

import android.util.Base64;

import java.security.SecureRandom;

import b.d.a.b.f.ChallengeNet;

/**
 * Gives the challenge an authentication signs. The management server's API has no Soter endpoint,
 * so it is made on the device; SignatureUploader takes each one once.
 */
public class ChallengeProvider implements ChallengeNet {
    static String issued;

    @Override
    public String getChallenge() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        issued = Base64.encodeToString(bytes, Base64.NO_WRAP);
        return issued;
    }
}
