/*
 * Accepts a signature only when its challenge equals the one ChallengeProvider last issued, its
 * key is one that AuthKeyUploader registered, and it verifies over the challenge's UTF-8 bytes.
 */
package com.zalredor.dtsafe.soter;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;

import b.d.a.b.f.f;

/**
 * Uploads the signed challenge. The management server's API has no Soter endpoint, so it is checked
 * on the device: the challenge last given out, signed with a registered auth key.
 */
public class SignatureUploader implements f {

    @Override
    public boolean upload(PublicKey authKey, String challenge, byte[] signature) {
        boolean issued = challenge.equals(ChallengeProvider.issued);
        // The field is cleared before the other checks, so a challenge cannot be used a second
        // time even after a failed try.
        ChallengeProvider.issued = null;
        return issued && AuthKeyUploader.AUTH_KEYS.containsValue(authKey)
                && AuthKeyUploader.verify(authKey, challenge.getBytes(StandardCharsets.UTF_8), signature);
    }
}
